// Stand-in for the DJI Mobile SDK v5 PullMediaFileListParam: which files to list, from mediaFileIndex
// (-1 = the newest) going back count files (-1 = all).
package dji.v5.manager.datacenter.media

class PullMediaFileListParam(builder: Builder) {
    val mediaFileIndex: Int = builder.index
    val count: Int = builder.count

    override fun toString() = "PullMediaFileListParam{mediaFileIndex=$mediaFileIndex, count=$count}"

    class Builder {
        internal var index = -1
        internal var count = -1

        fun mediaFileIndex(index: Int): Builder = apply { this.index = index }

        fun count(count: Int): Builder = apply { this.count = count }

        fun build() = PullMediaFileListParam(this)
    }
}
