<table border="1"><tr><td>Date</td><td>Weight, g</td><td>Buy</td><td>Sell</td></tr>
<tr><td>May 02 2024 10:00 AM</td><td>1.00</td><td>7 150.00</td><td>7 480.00</td></tr>
<tr><td>May 02 2024 10:00 AM</td><td>10.00</td><td>70 820.00</td><td>73 950.00</td></tr>
<tr><td>May 02 2024 10:00 AM</td><td>31.1035</td><td>219 900.00</td><td>229 600.00</td></tr>
</table>
