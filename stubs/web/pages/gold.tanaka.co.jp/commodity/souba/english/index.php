<p>Retail prices (As of at 09:30 on 05/02/2024)</p>
<table id="metal_price">
<tr><th>Metal</th><th>Purchase</th><th>Change</th><th>Retail</th></tr>
<tr><td class="metal">GOLD</td><td class="purchase">12,345 yen</td><td class="ratio">+45 yen</td><td class="retail_tax">12,678 yen</td></tr>
<tr><td class="metal">SILVER</td><td class="purchase">139 yen</td><td class="ratio">+1 yen</td><td class="retail_tax">152 yen</td></tr>
<tr><td class="metal">PLATINUM</td><td class="purchase">5,060 yen</td><td class="ratio">-12 yen</td><td class="retail_tax">5,210 yen</td></tr>
</table>
<div class="coin"><table class="coin_price">
<tr><th>Coin</th><th>Size</th><th>Retail</th><th>Premium</th><th>Purchase</th></tr>
<tr><td class="name">Maple Leaf<br />Gold Coin</td><td class="size">1 oz<br />1/2 oz</td><td class="retail_tax">385,000 yen<br />195,000 yen</td><td class="premium">9,800 yen<br />5,200 yen</td><td class="purchase">375,200 yen<br />187,600 yen</td></tr>
<tr><td class="name">Platinum Eagle</td><td class="size">1 oz</td><td class="retail_tax">168,000 yen</td><td class="premium">6,300 yen</td><td class="purchase">161,700 yen</td></tr>
</table></div>
