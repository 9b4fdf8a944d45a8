/*
 * Holds a student's account ID, name and voice-call account as three String properties with no
 * checks, so unset values read as null.
 */
package com.melsatix.remotetutor.activity.bean;

public class ClassStudentInfoDto {
    	private String StudentAccountID;  // 学生账号ID
        private String Name;                // 学生姓名
        private String VoipAccount;         // 云信号
		public String getStudentAccountID() {
			return StudentAccountID;
		}
		/**
		 * The field starts with a capital letter, so the lower-case parameter does not shadow it
		 * and this. is not needed.
		 */
		public void setStudentAccountID(String studentAccountID) {
			StudentAccountID = studentAccountID;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getVoipAccount() {
			return VoipAccount;
		}
		public void setVoipAccount(String voipAccount) {
			VoipAccount = voipAccount;
		}
}
