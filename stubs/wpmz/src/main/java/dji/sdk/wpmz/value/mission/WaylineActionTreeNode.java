// Stand-in for the DJI WPMZ SDK value class WaylineActionTreeNode: a node of an action group's tree (a relation over childrenNum children, or a LEAF naming the action at actionIndex).
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineActionTreeNode {
    private WaylineActionsRelationType nodeType;
    private Integer childrenNum;
    private Integer actionIndex;

    public WaylineActionsRelationType getNodeType() { return nodeType; }
    public void setNodeType(WaylineActionsRelationType nodeType) { this.nodeType = nodeType; }
    public Integer getChildrenNum() { return childrenNum; }
    public void setChildrenNum(Integer childrenNum) { this.childrenNum = childrenNum; }
    public Integer getActionIndex() { return actionIndex; }
    public void setActionIndex(Integer actionIndex) { this.actionIndex = actionIndex; }
}
