package com.lanvatro.sky.data.model.events

/**
 * This event should be posted when saved mission list is updated (item added to the list, removed from the list, modified)
 */
class SavedMissionListUpdatedEvent {

}
