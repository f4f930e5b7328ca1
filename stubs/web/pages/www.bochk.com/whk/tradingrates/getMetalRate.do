<!DOCTYPE html>
<html><head><title>Bank of China (Hong Kong) - Precious Metal Trading Rates</title></head>
<body>
<table width="100%"><tr><td>BOCHK</td></tr></table>
<table width="100%"><tr><td>Precious Metal Trading Rates</td></tr><tr><td>Prices at HK Time: 2014/01/15 10:30:00</td></tr></table>
<table border="1" width="100%">
<tr><td>Code</td><td>Product</td><td>Unit</td><td>Bank Buy (HKD)</td><td>Bank Sell (HKD)</td></tr>
<tr><td>GL</td><td>Gold Bullion 99.99</td><td>1 tael</td><td>11,620.00</td><td>11,880.00</td></tr>
<tr><td>GLK</td><td>Gold Bullion 99.99 1 kg</td><td>1 kg</td><td>310,000.00</td><td>317,200.00</td></tr>
<tr><td>GB1</td><td>Gold Bar 99.99 1 oz</td><td>1 oz</td><td>9,480.00</td><td>9,930.00</td></tr>
<tr><td>GB5</td><td>Gold Bar 99.99 5 oz</td><td>5 oz</td><td>47,400.00</td><td>49,650.00</td></tr>
<tr><td>GB10</td><td>Gold Bar 99.99 10 oz</td><td>10 oz</td><td>94,800.00</td><td>99,300.00</td></tr>
<tr><td>G50</td><td>Gold Bar 99.99 50 g</td><td>50 g</td><td>15,240.00</td><td>16,000.00</td></tr>
<tr><td>G100</td><td>Gold Bar 99.99 100 g</td><td>100 g</td><td>30,480.00</td><td>31,950.00</td></tr>
<tr><td>GL5</td><td>Gold Bullion 99.99 5 taels</td><td>5 taels</td><td>58,100.00</td><td>59,400.00</td></tr>
<tr><td>MP1</td><td>Gold Maple 1 oz</td><td>1 oz</td><td>9,540.00</td><td>10,160.00</td></tr>
<tr><td>MP2</td><td>Gold Maple 1/2 oz</td><td>1/2 oz</td><td>4,770.00</td><td>5,210.00</td></tr>
<tr><td>PD1</td><td>Gold Panda(Current Year) 1 oz</td><td>1 oz</td><td>9,560.00</td><td>10,480.00</td></tr>
<tr><td>PD5</td><td>Gold Panda(Current Year) 1/20 oz</td><td>1/20 oz</td><td>-</td><td>640.00</td></tr>
<tr><td>SL</td><td>Silver Bullion 99.9</td><td>1 oz</td><td>150.20</td><td>170.80</td></tr>
<tr><td>SLP</td><td>Silver Panda 1 oz</td><td>1 oz</td><td>152.00</td><td>210.00</td></tr>
<tr><td>PT</td><td>Platinum Bullion 99.95</td><td>1 oz</td><td>10,900.00</td><td>11,420.00</td></tr>
<tr><td>PTP</td><td>Platinum Panda 1 oz</td><td>1 oz</td><td>11,050.00</td><td>11,980.00</td></tr>
</table>
</body></html>
