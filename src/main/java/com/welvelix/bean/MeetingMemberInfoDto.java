package com.welvelix.bean;

/**
 * A member of a class meeting room. The fields and the parsing of "name,voip,account,listeners"
 * are those of StuMeetingMemberInfoDto.
 */
public class MeetingMemberInfoDto extends StuMeetingMemberInfoDto {
}
