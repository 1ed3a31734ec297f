/*
 * A Command that can also reverse its own effect through undo.
 */
package com.lanvatro.sky.helpers

interface RemovableCommand : Command {
    fun undo()
}
