package app.rates2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DailyRateSource extends RateSource {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);

    @Override
    public final String buildUrl() {
        // The URL ends with today's date as dd.MM.yyyy followed by ".xml", so url must end
        // just before the date.
        return this.url + dateFormat.format(new Date()) + ".xml";
    }
}
