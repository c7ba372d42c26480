/*
 * Decorates another TasksProvider: directives whose local URI the configuration file changer
 * recognises get their URI replaced by one built from the playlist URL in fetched XML metadata,
 * and all other directives pass through untouched. Either branch ends in the wrapped provider,
 * which builds the actual tasks.
 */
package net.belbetec.proxy.downloads.loader.xml

import java.io.IOException

import net.belbetec.proxy.CoreProxy
import net.belbetec.proxy.configuration.ConfigurationFileChanger
import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.loader.Task
import net.belbetec.proxy.downloads.loader.TasksProvider
import net.belbetec.proxy.downloads.parser.Parser
import net.belbetec.proxy.downloads.parser.xml.XmlMetadataParser
import net.belbetec.proxy.generator.LocalLinkGenerator

import org.xmlpull.v1.XmlPullParserException

class XmlTasksProvider(private val baseLocalUrl: String,
                       private val linkGenerator: LocalLinkGenerator,
                       private val xmlParser: Parser<XmlMetadataParser.Metadata>,
                       private val coreProxy: CoreProxy,
                       private val configurationFileChanger: ConfigurationFileChanger,
                       private val tasksProvider: TasksProvider) : TasksProvider {

    @Throws(IOException::class, XmlPullParserException::class)
    override fun provideTasks(directive: Directive): Collection<Task> {
        if (configurationFileChanger.checkUrlToBeConfigurationFile(directive.localUri.uri)) {
            val originalXmlUrl = linkGenerator.parse(configurationFileChanger.reverseFromUrl(directive.localUri.uri))
            // A missing data source is treated as a hard failure, not as a reason to pass the
            // directive through.
            val dataSource = coreProxy.provideMetadataDataSource(originalXmlUrl)
                    ?: throw IllegalStateException("Could not find a data source for a given xml metadata file.")
            val response = dataSource.provideMetadata(originalXmlUrl)
            // The non-null assertion throws if the response has no body, and use closes the body
            // even when parsing throws.
            val metadata = response.body()!!.use { body -> xmlParser.parse(originalXmlUrl.uri, body) }
            val newExternalUri = linkGenerator.generate(baseLocalUrl, metadata.playlistUrl)
            // Only the URI changes here; the media id, time to live, bitrate, chunk range and
            // force flag are copied as they are.
            val newDirective = Directive(
                    linkGenerator.concat(originalXmlUrl, newExternalUri),
                    directive.externalMediaId,
                    directive.timeToLive,
                    directive.bitrate,
                    directive.chunkNumbersRange,
                    directive.isForceLoad)
            return tasksProvider.provideTasks(newDirective)
        }
        // Directives whose URI is not a configuration file URL reach the delegate unchanged.
        return tasksProvider.provideTasks(directive)
    }

}
