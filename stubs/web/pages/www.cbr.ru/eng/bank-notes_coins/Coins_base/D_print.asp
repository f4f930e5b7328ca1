<!DOCTYPE html>
<html><head><meta http-equiv="Content-Type" content="text/html; charset=windows-1251"><title>Commemorative coins</title></head>
<body>
<table border="0" cellpadding="0" cellspacing="0" width="100%" bgcolor="#4B5B65"><tr><td><b>Commemorative coins</b></td></tr></table>
<table border="1" cellpadding="2" cellspacing="0" width="100%">
<tr><td>Date</td><td>Name</td><td>Denomination</td><td>Metal</td><td>Fine metal content, g</td><!--<td>Mintage</td>--><td>Price, rub.</td></tr>
<tr><td>15.01.2014</td><td><a href='coins1.asp?cat_num=5111-0287'>Sochi 2014 Olympic Winter Games</a></td><td>3 rubles</td><td>Silver</td><td>31.1</td><!--<td>3000</td>--><td>2,950.00</td></tr>
<tr><td>14.01.2014</td><td><a href='coins1.asp?cat_num=5216-0078'>Sochi 2014 Olympic Winter Games</a></td><td>50 rubles</td><td>Gold</td><td>7.78</td><!--<td>5000</td>--><td>19,500.00</td></tr>
<tr><td>10.01.2014</td><td><a href='coins1.asp?cat_num=5115-0102'>Lynx</a></td><td>3 rubles</td><td>Silver</td><td>31.1</td><!--<td>1500</td>--><td>3,100.00</td></tr>
</table>
</body></html>
