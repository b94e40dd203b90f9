/*
 * Gives PlaybackList.PlaybackItem a type in this package, adding no members.
 */
package com.talmeno.bean;

import com.zalnotra.lesson.PlaybackList;

public class PlaybackUrlBean extends PlaybackList.PlaybackItem {
}
