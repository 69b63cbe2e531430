// Stand-in for MaterialCalendarView 2.x's DayViewDecorator: picks days and decorates them.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
