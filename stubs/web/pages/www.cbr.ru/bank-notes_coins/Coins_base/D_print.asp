<!DOCTYPE html>
<html><head><meta http-equiv="Content-Type" content="text/html; charset=windows-1251"><title>Памятные монеты</title></head>
<body>
<table border="0" cellpadding="0" cellspacing="0" width="100%" bgcolor="#4B5B65"><tr><td><b>Памятные монеты</b></td></tr></table>
<table border="1" cellpadding="2" cellspacing="0" width="100%">
<tr><td>Дата</td><td>Наименование</td><td>Номинал</td><td>Металл</td><td>Содержание химически чистого металла, г</td><!--<td>Mintage</td>--><td>Цена, руб.</td></tr>
<tr><td>15.01.2014</td><td><a href='coins1.asp?cat_num=5111-0287'>Олимпийские зимние игры в Сочи 2014</a></td><td>3 рубля</td><td>Серебро</td><td>31.1</td><!--<td>3000</td>--><td>2 950,00</td></tr>
<tr><td>14.01.2014</td><td><a href='coins1.asp?cat_num=5216-0078'>Олимпийские зимние игры в Сочи 2014</a></td><td>50 рублей</td><td>Золото</td><td>7.78</td><!--<td>5000</td>--><td>19 500,00</td></tr>
<tr><td>10.01.2014</td><td><a href='coins1.asp?cat_num=5115-0102'>Рысь</a></td><td>3 рубля</td><td>Серебро</td><td>31.1</td><!--<td>1500</td>--><td>3 100,00</td></tr>
</table>
</body></html>
