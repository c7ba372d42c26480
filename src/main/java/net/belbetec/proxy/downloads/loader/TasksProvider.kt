/*
 * Turns a directive into the tasks to load. Building them may fail with I/O or XML parsing errors.
 */
package net.belbetec.proxy.downloads.loader

import java.io.IOException

import net.belbetec.proxy.downloads.Directive

import org.xmlpull.v1.XmlPullParserException

interface TasksProvider {

	@Throws(IOException::class, XmlPullParserException::class)
	fun provideTasks(directive: Directive): Collection<Task>

}
