<table class="curr_table"><tr><th>Flag</th><th>Symbol</th><th>Last</th><th>Time</th></tr>
<tr><td><span class="flag"></span></td><td>Gold</td><td>2,315.40</td><td>14:30:05</td></tr>
<tr><td><span class="flag"></span></td><td>Silver</td><td>27.12</td><td>14:30:02</td></tr>
<tr><td><span class="flag"></span></td><td>Platinum</td><td>962.50</td><td>14:29:58</td></tr>
<tr><td><span class="flag"></span></td><td>Palladium</td><td>951.30</td><td>14:29:40</td></tr>
</table>
