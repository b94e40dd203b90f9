/*
 * Gives EnterRoomInfo a type in this package for getRoomInfo's payload, adding nothing.
 */
package com.zenvomex.classtable.bean;

import com.zalnotra.lesson.EnterRoomInfo;

public class RoomInfo extends EnterRoomInfo {
}
