// Stand-in for the DJI WPMZ SDK value class WaylineActionGroup: actions run on waypoints startIndex..endIndex when the trigger fires, ordered by the node tree.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

import java.util.List;

public class WaylineActionGroup {
    private Integer groupId;
    private Integer startIndex;
    private Integer endIndex;
    private WaylineActionTrigger trigger;
    private List<WaylineActionInfo> actions;
    private List<WaylineActionNodeList> nodeLists;

    public Integer getGroupId() { return groupId; }
    public void setGroupId(Integer groupId) { this.groupId = groupId; }
    public Integer getStartIndex() { return startIndex; }
    public void setStartIndex(Integer startIndex) { this.startIndex = startIndex; }
    public Integer getEndIndex() { return endIndex; }
    public void setEndIndex(Integer endIndex) { this.endIndex = endIndex; }
    public WaylineActionTrigger getTrigger() { return trigger; }
    public void setTrigger(WaylineActionTrigger trigger) { this.trigger = trigger; }
    public List<WaylineActionInfo> getActions() { return actions; }
    public void setActions(List<WaylineActionInfo> actions) { this.actions = actions; }
    public List<WaylineActionNodeList> getNodeLists() { return nodeLists; }
    public void setNodeLists(List<WaylineActionNodeList> nodeLists) { this.nodeLists = nodeLists; }
}
