// Stand-in for the DJI WPMZ SDK value class WaylineActionNodeList: one level of an action group's node tree.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

import java.util.List;

public class WaylineActionNodeList {
    private List<WaylineActionTreeNode> nodes;

    public List<WaylineActionTreeNode> getNodes() { return nodes; }
    public void setNodes(List<WaylineActionTreeNode> nodes) { this.nodes = nodes; }
}
