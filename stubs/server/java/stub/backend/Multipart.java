// Part of the backend stand-in (see BackendServer): reads multipart/form-data bodies, keeping text
// fields as values and each file field as "<name>" = its file name (the bytes as "<name>#size");
// files() hands over the file fields' bytes.
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Map<String, String> into) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                into.put(name, fileName);
                into.put(name + "#size", String.valueOf(value.length()));
            } else {
                into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The file fields of a multipart/form-data body, in order: field name -> the file's bytes. */
    static Map<String, byte[]> files(byte[] body, String contentType) {
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return files;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            String name = headerEnd < 0 ? null : attribute(part.substring(0, headerEnd), "name");
            if (name == null || attribute(part.substring(0, headerEnd), "filename") == null) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return files;
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
