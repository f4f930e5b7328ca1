<?xml version="1.0" encoding="windows-1251"?>
<Metall FromDate="20240110" ToDate="20240112" name="Precious metals quotations">
<Record Date="10.01.2024" Code="1"><Buy>5850,10</Buy><Sell>5850,10</Sell></Record>
<Record Date="10.01.2024" Code="2"><Buy>66,40</Buy><Sell>66,40</Sell></Record>
<Record Date="10.01.2024" Code="3"><Buy>2740,55</Buy><Sell>2740,55</Sell></Record>
<Record Date="10.01.2024" Code="4"><Buy>2810,00</Buy><Sell>2810,00</Sell></Record>
<Record Date="11.01.2024" Code="1"><Buy>5861,30</Buy><Sell>5872,45</Sell></Record>
<Record Date="11.01.2024" Code="2"><Buy>66,90</Buy><Sell>67,15</Sell></Record>
<Record Date="11.01.2024" Code="3"><Buy>2751,20</Buy><Sell>2760,80</Sell></Record>
<Record Date="11.01.2024" Code="4"><Buy>2799,75</Buy><Sell>2805,05</Sell></Record>
</Metall>
