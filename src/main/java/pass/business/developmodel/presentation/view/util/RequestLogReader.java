/*
 * Reads the request log file line by line into RequestListEntity objects parsed from JSON,
 * stopping at a line cap and sorting the result. It also collects the raw lines of any file that
 * contain a given guid, and pretty-prints JSON text with line breaks and tab indents. Both file
 * readers print the stack trace and return null on an exception, so callers must tell null (error)
 * apart from an empty list (missing, unreadable or unmatched file).
 */
package pass.business.developmodel.presentation.view.util;

import com.alibaba.fastjson.JSON;

import component.net.util.RequestUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pass.business.developmodel.data.model.RequestListEntity;

public class RequestLogReader {

    /**
     * 加载请求日志信息
     *
     * @param count 最多读取的行数
     */
    public static List<RequestListEntity> loadRequestLogs(int count) {
        try {
            List<RequestListEntity> requests = new ArrayList<>();
            // The path comes from RequestUtil; a missing or unreadable file skips reading and
            // yields an empty list.
            File file = new File(RequestUtil.getRequestLogFile());
            if (file.exists() && file.canRead()) {
                FileReader reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                try {
                String line = "";
                int i = 0;
                while ((line = br.readLine()) != null) {
                    //解析数据
                    RequestListEntity entity = parseEntity(line);
                    // i counts lines read, not entities kept, so unparsable lines still use up the
                    // cap: with count 3 and one bad line among the first three, at most 2 entities
                    // come back; a count of 0 or less still reads one line.
                    i++;
                    if (entity != null) {
                        requests.add(entity);
                    }
                    if (i >= count) {
                        break;
                    }
                }
                } finally {
                    br.close();
                    reader.close();
                }
            }
            // Sorts by RequestListEntity's natural ordering, and only over the lines read, not
            // over the whole file.
            Collections.sort(requests);
            return requests;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A line that fails to parse yields null, which the caller skips, so one bad line does not
     * abort the whole read.
     */
    private static RequestListEntity parseEntity(String line) {
        if (line == null) {
            return null;
        }
        try {
            return JSON.parseObject(line, RequestListEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<String> readMatchingLines(String filePath, String guid) {
        try {
            List<String> requests = new ArrayList<>();
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                FileReader reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                try {
                String line = "";
                while ((line = br.readLine()) != null) {
                    // Plain substring match; a null guid matches nothing, which gives an empty
                    // list.
                    if (line != null && guid != null && line.contains(guid)) {
                        requests.add(line);
                    }
                }
                } finally {
                    br.close();
                    reader.close();
                }
            }
            return requests;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Each { raises the depth and each } lowers it before indenting. Traced: {"a":1,"b":2} becomes
     * "{", newline, tab, "a":1, ",", newline, tab, "b":2, newline, "}". A null json throws on
     * length().
     */
    public static String formatJson(String json) {
        StringBuffer result = new StringBuffer();
        int length = json.length();
        int number = 0;
        char key = 0;
        for (int i = 0; i < length; i++) {
            key = json.charAt(i);
            if (key == '{') {
                number++;
                result.append(key + "\n");
                result.append(indent(number));
            } else if (key == '}') {
                number--;
                result.append("\n");
                result.append(indent(number));
                result.append(key);
            } else if (key == ',') {
                result.append(key + "\n");
                result.append(indent(number));
            } else {
                result.append(key);
            }
        }
        return result.toString();
    }

    /**
     * Returns number tab characters; zero or a negative number gives an empty string.
     */
    public static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append('	');
        }
        return result.toString();
    }


}
