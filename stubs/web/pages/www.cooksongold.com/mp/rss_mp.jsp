<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0"><channel><title>Precious metal prices</title>
<item><title>Gold £51234.56 per KG</title><pubDate>Thu, 11 Jan 2024 09:30:00 GMT</pubDate></item>
<item><title>Silver £582.40 per KG</title><pubDate>Thu, 11 Jan 2024 09:30:00 GMT</pubDate></item>
<item><title>Platinum £23104.00 per KG</title><pubDate>Thu, 11 Jan 2024 09:30:00 GMT</pubDate></item>
<item><title>Palladium £26870.00 per KG</title><pubDate>Thu, 11 Jan 2024 09:30:00 GMT</pubDate></item>
<item><title>Rhodium £111.40 per g</title><pubDate>Thu, 11 Jan 2024 09:30:00 GMT</pubDate></item>
<item><title>Gold £51310.20 per KG</title><pubDate>Thu, 11 Jan 2024 14:00:00 GMT</pubDate></item>
</channel></rss>
