<div class="commCoinInfoSet">
<h3>2024 Korean Heritage Series</h3>
<dl><dt>Mintage</dt><dd>5,000 sets</dd></dl>
<h4>gold coin</h4>
<div class="img"><img src="/images/coin/heritage-2024-gold-obv.jpg" alt=""><img src="/images/coin/heritage-2024-gold-rev.jpg" alt=""></div>
<table><tr><th>Weight (g)</th><td>15.55</td></tr><tr><th>Diameter (mm)</th><td>27</td></tr><tr><th>Fineness</th><td>999</td></tr></table>
<h4>silver coin</h4>
<div class="img"><img src="/images/coin/heritage-2024-silver-obv.jpg" alt=""></div>
<table><tr><th>Weight (g)</th><td>31.1g</td></tr><tr><th>Diameter (mm)</th><td>40</td></tr></table>
</div>
<script></script>
