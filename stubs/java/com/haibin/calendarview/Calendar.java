// Stand-in for the calendar library's Calendar (com.haibin.calendarview): one day of the calendar with its mark.
package com.haibin.calendarview;

public class Calendar {
    int year;
    int month;
    int day;
    int schemeColor;
    String scheme;
    boolean currentDay;
    boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * 1-based month.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /**
     * True when the day belongs to the month the calendar shows.
     */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * yyyyMMdd: the key of the map given to CalendarView.setSchemeDate.
     */
    @Override
    public String toString() {
        return String.valueOf(year * 10000 + month * 100 + day);
    }
}
