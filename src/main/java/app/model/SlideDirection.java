/*
 * Slide animation choices as constants, where SLIDE_NONE selects no slide.
 */
package app.model;

public enum SlideDirection {
    SLIDE_NONE,
    SLIDE_BOTTOM_TO_TOP,
    SLIDE_RIGHT_TO_LEFT
}
