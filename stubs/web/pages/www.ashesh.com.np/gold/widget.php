<div class="header_date">Thursday, 02 May 2024</div>
<hr><div class="name">Gold Hallmark</div><div class="unit">Tola</div><div class="rate_buying">138500</div>
<hr><div class="name">Gold Hallmark</div><div class="unit">10 grm</div><div class="rate_buying">118740</div>
<hr><div class="name">Gold Tajabi</div><div class="unit">Tola</div><div class="rate_buying">137800</div>
<hr><div class="name">Silver</div><div class="unit">Tola</div><div class="rate_buying">1745</div>
<script></script>
