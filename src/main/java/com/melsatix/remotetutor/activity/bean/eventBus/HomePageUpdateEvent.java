package com.melsatix.remotetutor.activity.bean.eventBus;

/**
 * 更新首页UI
 * 
 */
public class HomePageUpdateEvent {

}
