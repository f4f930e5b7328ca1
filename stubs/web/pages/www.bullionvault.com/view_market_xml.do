<?xml version="1.0" encoding="UTF-8"?>
<market><pitches>
<pitch securityId="AUXZU" considerationCurrency="USD"><buyPrices><price limit="75012"/></buyPrices><sellPrices><price limit="75046"/></sellPrices></pitch>
<pitch securityId="AUXLN" considerationCurrency="USD"><buyPrices><price limit="75008"/></buyPrices><sellPrices><price limit="75040"/></sellPrices></pitch>
<pitch securityId="AUXNY" considerationCurrency="USD"><buyPrices><price limit="74996"/></buyPrices><sellPrices><price limit="75051"/></sellPrices></pitch>
<pitch securityId="AUXTR" considerationCurrency="USD"><buyPrices><price limit="74970"/></buyPrices><sellPrices><price limit="75063"/></sellPrices></pitch>
<pitch securityId="AUXSG" considerationCurrency="USD"><buyPrices><price limit="74985"/></buyPrices><sellPrices><price limit="75072"/></sellPrices></pitch>
<pitch securityId="AUXZU" considerationCurrency="EUR"><buyPrices><price limit="69630"/></buyPrices><sellPrices><price limit="69671"/></sellPrices></pitch>
<pitch securityId="AUXLN" considerationCurrency="EUR"><buyPrices><price limit="69625"/></buyPrices><sellPrices><price limit="69660"/></sellPrices></pitch>
<pitch securityId="AUXZU" considerationCurrency="GBP"><buyPrices><price limit="59510"/></buyPrices><sellPrices><price limit="59548"/></sellPrices></pitch>
<pitch securityId="AUXLN" considerationCurrency="GBP"><buyPrices><price limit="59502"/></buyPrices><sellPrices><price limit="59541"/></sellPrices></pitch>
<pitch securityId="AGXZU" considerationCurrency="USD"><buyPrices><price limit="888.10"/></buyPrices><sellPrices><price limit="890.40"/></sellPrices></pitch>
<pitch securityId="AGXLN" considerationCurrency="USD"><buyPrices><price limit="887.60"/></buyPrices><sellPrices><price limit="889.90"/></sellPrices></pitch>
<pitch securityId="AGXZU" considerationCurrency="EUR"><buyPrices><price limit="824.30"/></buyPrices><sellPrices><price limit="826.70"/></sellPrices></pitch>
<pitch securityId="AGXLN" considerationCurrency="EUR"><buyPrices><price limit="823.90"/></buyPrices><sellPrices><price limit="826.10"/></sellPrices></pitch>
<pitch securityId="AGXZU" considerationCurrency="GBP"><buyPrices><price limit="704.20"/></buyPrices><sellPrices><price limit="706.30"/></sellPrices></pitch>
<pitch securityId="AGXLN" considerationCurrency="GBP"><buyPrices><price limit="703.80"/></buyPrices><sellPrices><price limit="705.90"/></sellPrices></pitch>
</pitches></market>
