package app.rates2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateRangeRateSource extends RateSource {

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

	// Requests the range from 13 days ago up to 2 days ahead
	@Override
	public final String buildUrl() {
		Calendar date = Calendar.getInstance();
		// Today minus 13 days, then plus 15, ends 2 days after today.
		date.add(Calendar.DATE, -14+1);
		String startDate = dateFormat.format(date.getTime());
		date.add(Calendar.DATE, 15);
		String endDate = dateFormat.format(date.getTime());
		// No separator is added before "date_req1", so url must already end with "?" or "&".
		return this.url + "date_req1=" + startDate + "&" + "date_req2=" + endDate;
	}
}
