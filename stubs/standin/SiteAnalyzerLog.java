// A stand-in for the portal server's Site Analyzer log service, for the tests and the example only.
package standin;

import com.ibm.portal.portletservice.siteanalyzer.SiteAnalyzerLogPortletService;
import com.ibm.portal.portletservice.siteanalyzer.SiteAnalyzerLogStandardPortletService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Collections;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

/**
 * Serves all three Site Analyzer log interfaces, which share one JNDI name, by appending one line
 * a call to a file: the time, the user (or -), the window id, the kind, the name, then the
 * parameters or the throwable.
 */
class SiteAnalyzerLog implements SiteAnalyzerLogPortletService, SiteAnalyzerLogStandardPortletService,
        com.ibm.portal.portlet.service.siteanalyzer.SiteAnalyzerLogPortletService
{

    /**
     * The file appended to.
     */
    private final File file;

    /**
     * Makes the log that appends to the given file.
     */
    SiteAnalyzerLog(File file)
    {
        this.file = file;
    }

    public void logEntry(PortletRequest request, PortletResponse response, String operation)
    {
        write(request, "ENTRY " + operation);
    }

    public void logExit(PortletRequest request, PortletResponse response, String operation)
    {
        write(request, "EXIT " + operation);
    }

    public void operationFailed(PortletRequest request, PortletResponse response, String operation, Throwable throwable)
    {
        write(request, "FAILED " + operation + " " + throwable);
    }

    public void logAction(PortletRequest request, PortletResponse response, String processAction)
    {
        logAction(request, response, processAction, Collections.emptyMap());
    }

    public void logAction(PortletRequest request, PortletResponse response, String processAction, String parameterName, String value)
    {
        logAction(request, response, processAction, Collections.singletonMap(parameterName, value));
    }

    public void logAction(PortletRequest request, PortletResponse response, String processAction, Map parameters)
    {
        StringBuilder line = new StringBuilder("ACTION " + processAction);
        for (Object entry : parameters.entrySet()) {
            Object value = ((Map.Entry) entry).getValue();
            line.append(' ').append(((Map.Entry) entry).getKey()).append('=')
                .append(value instanceof String[] ? String.join(",", (String[]) value) : value);
        }
        write(request, line.toString());
    }

    /**
     * Appends one line: the time, the user, the window id, then the given text.
     */
    private synchronized void write(PortletRequest request, String text)
    {
        String user = request.getRemoteUser() == null ? "-" : request.getRemoteUser();
        String line = Instant.now() + " " + user + " " + request.getWindowID() + " " + text + System.lineSeparator();
        try {
            // Each line goes straight to the file given to the constructor, which is created if
            // absent. A real portal writes Site Analyzer entries to its own log through its
            // logging configuration.
            Files.write(file.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
