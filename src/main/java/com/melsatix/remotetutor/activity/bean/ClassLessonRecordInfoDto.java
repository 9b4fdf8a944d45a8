/*
 * Pairs a recorded lesson's duration text with its video URL; neither value is parsed.
 */
package com.melsatix.remotetutor.activity.bean;

public class ClassLessonRecordInfoDto {
    	/**
    	 * The sample "0:00:57" is colon-separated text, so comparing durations needs parsing
    	 * first.
    	 */
    	private String Duration;  //"0:00:57",
        private String video_url;
		public String getDuration() {
			return Duration;
		}
		public void setDuration(String duration) {
			Duration = duration;
		}
		public String getVideo_url() {
			return video_url;
		}
		/**
		 * The parameter shares the field's name, so this. is required; without it the line would
		 * only reassign the parameter.
		 */
		public void setVideo_url(String video_url) {
			this.video_url = video_url;
		}
}
