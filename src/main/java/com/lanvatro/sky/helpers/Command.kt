/*
 * An action whose call syntax, command(), simply runs execute.
 */
package com.lanvatro.sky.helpers

interface Command {
    fun execute()
    operator fun invoke() = execute()
}
