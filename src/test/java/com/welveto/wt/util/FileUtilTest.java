/*
 * Checks FileUtil's writing and reading of text and byte files, its zip reading and its directory
 * listing. Before each test a fresh temporary folder is built holding a.txt, b.log and sub/c.txt.
 * Results from the name collector are sorted before comparison, since the file system does not fix
 * listing order.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

public class FileUtilTest {
    private File dir;

    @Before
    public void folder() throws Exception {
        dir = Files.createTempDirectory("files").toFile();
        new File(dir, "sub").mkdir();
        FileUtil.WriteFile(new File(dir, "a.txt").getPath(), "uno");
        FileUtil.WriteFile(new File(dir, "b.log").getPath(), new byte[] {1, 2});
        FileUtil.WriteFile(new File(dir, "sub/c.txt").getPath(), "tres");
    }

    @Test
    public void writesAndReadsFiles() throws Exception {
        assertEquals("uno", new String(FileUtil.ReadFile(new File(dir, "a.txt").getPath())));
        assertArrayEquals(new byte[] {1, 2}, FileUtil.ReadFile(new File(dir, "b.log").getPath()));
        // A missing file reports a modification time of 0.
        assertEquals(0, FileUtil.GetLastModificationDateFromFile(new File(dir, "none").getPath()));
    }

    @Test
    public void readsEachZipEntry() throws Exception {
        File zip = new File(dir, "z.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("x.txt"));
            // One 250-byte entry and one 1-byte entry check that each entry's bytes come back
            // whole under its own name.
            out.write(new byte[250]);
            out.putNextEntry(new ZipEntry("y.txt"));
            out.write("y".getBytes());
        }
        HashMap entries = FileUtil.ReadZipFile(zip.getPath());
        assertEquals(250, ((byte[]) entries.get("x.txt")).length);
        assertEquals("y", new String((byte[]) entries.get("y.txt")));
    }

    @Test
    public void listsTheFilesOfEachFolder() throws Exception {
        // Each folder's path is followed by its matching file names indented by two spaces, the
        // top folder before sub; the .txt filter leaves b.log out.
        assertEquals(Arrays.asList(dir.getPath(), "  a.txt", new File(dir, "sub").getPath(), "  c.txt"),
                FileUtil.GetFileNamesFromDirectories(dir.getPath(), ".txt"));
        // main prints the same list, one line per entry.
        assertEquals(dir.getPath() + "\n  a.txt\n" + new File(dir, "sub").getPath() + "\n  c.txt\n",
                Console.capture(() -> FileUtil.main(new String[] {dir.getPath(), ".txt"})));

        Vector names = new Vector();
        // The last argument controls recursion: false gives only the top folder's files, and true
        // adds sub's file and the folder name sub itself.
        FileUtil.GetOnlyFileNamesFromDirectory(dir.getPath(), "", names, false);
        assertEquals(Arrays.asList("a.txt", "b.log"), sorted(names));
        names.clear();
        FileUtil.GetOnlyFileNamesFromDirectory(dir.getPath(), "", names, true);
        assertEquals(Arrays.asList("a.txt", "b.log", "c.txt", "sub"), sorted(names));
    }

    private static Vector sorted(Vector names) {
        // Sorting in place by natural order makes the comparison independent of listing order.
        names.sort(null);
        return names;
    }
}
