<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0"><channel><title>Precious metals</title>
<item><title>XAU - 1 - 28915.61</title><pubDate>11.01.2024</pubDate></item>
<item><title>XAG - 1 - 331.47</title><pubDate>11.01.2024</pubDate></item>
<item><title>USD - 1 - 404.12</title><pubDate>11.01.2024</pubDate></item>
</channel></rss>
