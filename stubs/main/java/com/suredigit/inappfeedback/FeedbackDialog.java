/*
 * Stand-in for the in-app feedback library's dialog: the app only declares a field of this type.
 */
package com.suredigit.inappfeedback;

public class FeedbackDialog {
}
