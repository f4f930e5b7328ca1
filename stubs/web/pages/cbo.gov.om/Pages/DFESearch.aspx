<span id="ctl00_lblDate" class="lblDate">02/05/2024</span>
<table id="ctl00_gvCurrencies"><tr><th>Code</th><th>Metal</th><th>Unit</th><th>Buy</th><th>Sell</th></tr>
<tr><td>XAU</td><td>Gold</td><td>Ounce</td><td>string;#895.510</td><td>string;#897.210</td></tr>
<tr><td>XAG</td><td>Silver</td><td>Ounce</td><td>string;#10.420</td><td>string;#10.530</td></tr>
</table>
