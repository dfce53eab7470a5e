/*
 * Decides whether a restaurant is open right now. It takes the restaurant's schedule for today's
 * day of the week, parses that day's opening and closing times as hour and minute text, and
 * compares them with the time captured when the object was built. isRestaurantOpened picks the day
 * and returns false early when that day is flagged closed. It then tests an overnight window in
 * minutes, or otherwise a same-day window by hour and minute. Each call overwrites the shared date
 * and calendar fields, so one instance answers for a single fixed moment.
 */
package com.solvebex.caserola.utils;

import com.solvebex.caserola.models.Restaurant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class will be used to determin if a restaurant is opened,
 * based on its schedule for the current day of the week.
 */

public class CheckIfRestIsOpenedUtil {

    /**
     * Overwritten on every isRestaurantOpened call with today's parsed opening and closing times.
     */
    private Date startDate;
    private Date endDate;

    private Calendar startCalendar;
    private Calendar endCalendar;
    private Calendar currentPhoneCalendar;
    /**
     * Only the hour and minute of each parsed Date are read later, so "18:30" gives hour 18 and
     * minute 30.
     */
    private SimpleDateFormat simpleDateFormat;

    public CheckIfRestIsOpenedUtil() {
        // Instantiate the dates
        this.startDate = new Date();
        this.endDate = new Date();

        // Instantiate the Calendar references
        this.startCalendar = Calendar.getInstance();
        this.endCalendar = Calendar.getInstance();
        // The current time is read once, here, and is never updated. Every later
        // check compares against this same moment.
        this.currentPhoneCalendar = Calendar.getInstance();

        // Load the SimpleDateFormat
        this.simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    public boolean isRestaurantOpened(Restaurant restaurant) {
        try {
            // The day comes from the captured calendar, not from the clock at call time. Each case
            // parses both times before checking the closed flag, so an unparsable time lands in
            // the catch below and also yields false.
            switch (currentPhoneCalendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    startDate = simpleDateFormat.parse(restaurant.getSchedule().getSundayOpen());
                    endDate = simpleDateFormat.parse(restaurant.getSchedule().getSundayClose());
                    if (restaurant.getSchedule().getSundayIsClosed()) {
                        return false;
                    }
                    break;

                case Calendar.MONDAY:
                    startDate = simpleDateFormat.parse(restaurant.getSchedule().getMondayOpen());
                    endDate = simpleDateFormat.parse(restaurant.getSchedule().getMondayClose());
                    if (restaurant.getSchedule().getMondayIsClosed()) {
                        return false;
                    }
                    break;

                case Calendar.TUESDAY:
                    startDate = simpleDateFormat.parse(restaurant.getSchedule().getTuesdayOpen());
                    endDate = simpleDateFormat.parse(restaurant.getSchedule().getTuesdayClose());
                    if (restaurant.getSchedule().getTuesdayIsClosed()) {
                        return false;
                    }
                    break;

                case Calendar.WEDNESDAY:
                    startDate = simpleDateFormat.parse(restaurant.getSchedule().getWednesdayOpen());
                    endDate = simpleDateFormat.parse(restaurant.getSchedule().getWednesdayClose());
                    if (restaurant.getSchedule().getWednesdayIsClosed()) {
                        return false;
                    }
                    break;

                case Calendar.THURSDAY:
                    startDate = simpleDateFormat.parse(restaurant.getSchedule().getThursdayOpen());
                    endDate = simpleDateFormat.parse(restaurant.getSchedule().getThursdayClose());
                    if (restaurant.getSchedule().getThursdayIsClosed()) {
                        return false;
                    }
                    break;

                case Calendar.FRIDAY:
                    startDate = simpleDateFormat.parse(restaurant.getSchedule().getFridayOpen());
                    endDate = simpleDateFormat.parse(restaurant.getSchedule().getFridayClose());
                    if (restaurant.getSchedule().getFridayIsClosed()) {
                        return false;
                    }
                    break;

                case Calendar.SATURDAY:
                    startDate = simpleDateFormat.parse(restaurant.getSchedule().getSaturdayOpen());
                    endDate = simpleDateFormat.parse(restaurant.getSchedule().getSaturdayClose());
                    if (restaurant.getSchedule().getSaturdayIsClosed()) {
                        return false;
                    }
                    break;

                // DAY_OF_WEEK returns one of the seven constants above, so this branch does not
                // run.
                default:
                    break;

            }

            // Loading the parsed Dates into calendars lets their hour and minute be read in the
            // same default time zone the parser used.
            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);

            // A closing time before the opening time is past midnight: with 18:00 to 02:00, open
            // after 18:00 or before 02:00.
            int now = currentPhoneCalendar.get(Calendar.HOUR_OF_DAY) * 60 + currentPhoneCalendar.get(Calendar.MINUTE);
            int start = startCalendar.get(Calendar.HOUR_OF_DAY) * 60 + startCalendar.get(Calendar.MINUTE);
            int end = endCalendar.get(Calendar.HOUR_OF_DAY) * 60 + endCalendar.get(Calendar.MINUTE);
            // Both bounds are strict: with 18:00 to 02:00, 18:00 itself and 02:00 itself count as
            // closed, while 01:59 (119 < 120) is open.
            if (end < start) {
                return now > start || now < end;
            }

            // Same-day window: an hour strictly between the opening and closing hours is open
            // whatever the minutes, e.g. 14:05 against 10:00 to 22:00.
            if (startCalendar.get(Calendar.HOUR_OF_DAY) < currentPhoneCalendar.get(Calendar.HOUR_OF_DAY) && (endCalendar.get(Calendar.HOUR_OF_DAY) > currentPhoneCalendar.get(Calendar.HOUR_OF_DAY))) {
                return true;
            } else if ((startCalendar.get(Calendar.HOUR_OF_DAY) <= currentPhoneCalendar.get(Calendar.HOUR_OF_DAY)) && (endCalendar.get(Calendar.HOUR_OF_DAY) >= currentPhoneCalendar.get(Calendar.HOUR_OF_DAY))) {
                if (startCalendar.get(Calendar.HOUR_OF_DAY) == currentPhoneCalendar.get(Calendar.HOUR_OF_DAY)) {
                    // Open only after the opening minute: with 09:15 opening, 09:15 is closed and
                    // 09:16 is open, provided closing falls later that hour or in a later hour.
                    if (startCalendar.get(Calendar.MINUTE) < currentPhoneCalendar.get(Calendar.MINUTE)) {
                        return endCalendar.get(Calendar.HOUR_OF_DAY) > currentPhoneCalendar.get(Calendar.HOUR_OF_DAY) || endCalendar.get(Calendar.HOUR_OF_DAY) == currentPhoneCalendar.get(Calendar.HOUR_OF_DAY) && endCalendar.get(Calendar.MINUTE) > currentPhoneCalendar.get(Calendar.MINUTE);
                    } else {
                        return false;
                    }
                } else if (endCalendar.get(Calendar.HOUR_OF_DAY) == currentPhoneCalendar.get(Calendar.HOUR_OF_DAY)) {
                    // With 22:30 closing, 22:29 is open and 22:30 is closed.
                    if (endCalendar.get(Calendar.MINUTE) > currentPhoneCalendar.get(Calendar.MINUTE)) {
                        return startCalendar.get(Calendar.HOUR_OF_DAY) < currentPhoneCalendar.get(Calendar.HOUR_OF_DAY) || startCalendar.get(Calendar.HOUR_OF_DAY) == currentPhoneCalendar.get(Calendar.HOUR_OF_DAY) && startCalendar.get(Calendar.MINUTE) < currentPhoneCalendar.get(Calendar.MINUTE);
                    } else {
                        return false;
                    }
                } else {
                    // Reached only if neither hour matches, a case the first branch already
                    // returned true for.
                    return false;
                }
            } else {
                // The current hour lies outside the opening and closing hours, e.g. 08:50 against
                // 09:00 to 22:00.
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
