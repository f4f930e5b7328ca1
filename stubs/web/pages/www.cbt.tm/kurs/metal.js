var altyn = "5 123,45";
var kumush = "61,20";
var platina = "2 350,00";
var palladiy = "2 410,50";
document.write("<p>TMT</p>");
