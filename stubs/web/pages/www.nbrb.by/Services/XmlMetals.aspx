<?xml version="1.0" encoding="utf-8"?>
<Metals>
<AccountPrice MetalId="0" fromDate="01/15/2014"><Price>381750</Price></AccountPrice>
<AccountPrice MetalId="1" fromDate="01/15/2014"><Price>6205</Price></AccountPrice>
<AccountPrice MetalId="2" fromDate="01/15/2014"><Price>440120</Price></AccountPrice>
<AccountPrice MetalId="3" fromDate="01/15/2014"><Price>227310</Price></AccountPrice>
</Metals>
