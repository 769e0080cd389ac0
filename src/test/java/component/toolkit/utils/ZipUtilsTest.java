/*
 * Checks ZipUtils.unzip against archives built on the fly in a temporary folder. It returns true
 * and writes nested entries below the target path. For an entry whose name leads outside that path
 * it returns false and writes nothing there.
 */
package component.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The remote-config package is unzipped with this; an entry may not land outside its folder. */
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The arguments alternate entry name and body, written as UTF-8 in that order; an odd count
     * fails on the missing body.
     */
    private File zip(String... namesAndBodies) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndBodies.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndBodies[i]));
                out.write(namesAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipsEntriesIntoTheFolder() throws IOException {
        File dest = new File(folder.getRoot(), "unzip");
        assertTrue(ZipUtils.unzip(zip("a.json", "{\"x\":1}", "dir/b.json", "[]"), dest.getPath()));
        assertEquals("{\"x\":1}", new String(Files.readAllBytes(new File(dest, "a.json").toPath()), StandardCharsets.UTF_8));
        // The "dir/b.json" entry shows that a missing subfolder is created under the target.
        assertTrue(new File(dest, "dir/b.json").exists());
    }

    @Test
    public void refusesAnEntryThatEscapesTheFolder() throws IOException {
        File dest = new File(folder.getRoot(), "unzip");
        assertFalse(ZipUtils.unzip(zip("../evil.json", "{}"), dest.getPath()));
        assertFalse(new File(folder.getRoot(), "evil.json").exists());
        // a sibling folder whose name starts with the target's is outside too
        assertFalse(ZipUtils.unzip(zip("../unzip2/x.json", "{}"), dest.getPath()));
    }
}
