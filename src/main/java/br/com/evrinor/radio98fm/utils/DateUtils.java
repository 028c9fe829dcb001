package br.com.evrinor.radio98fm.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the chat.
 */
public class DateUtils {
    /**
     * Date of a chat message, both read and written by Message.
     */
    public static final SimpleDateFormat formatDateMessage = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm", Locale.getDefault());
}
