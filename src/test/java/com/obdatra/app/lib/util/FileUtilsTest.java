/*
 * Plain JUnit tests for FileUtils, run without Robolectric inside a TemporaryFolder that JUnit
 * removes after each test: they write, read, copy, size and delete a small folder tree, and check
 * how computeFileSize scales byte counts.
 */
package com.obdatra.app.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesSizesAndDeletesAFolderTree() throws Exception {
        File src = tmp.newFolder("music");
        File sub = new File(src, "album");
        assertTrue(sub.mkdirs());
        assertTrue(FileUtils.stringToFile("first song", new File(src, "a.txt")));
        assertTrue(FileUtils.stringToFile("second", new File(sub, "b.txt")));
        assertEquals("first song", FileUtils.fileToString(new File(src, "a.txt")));

        File target = tmp.newFolder("backup");
        assertTrue(FileUtils.copyFolder(src.getPath(), target.getPath()));
        // copyFolder places the source folder inside the target under its own name, so the copy
        // lives at music/album.
        assertEquals("second", FileUtils.fileToString(new File(target, "music/album/b.txt")));
        // The size covers the files in all subfolders: "first song" is 10 bytes and "second" is 6,
        // which makes 16.
        assertEquals(16, FileUtils.getFileLength(new File(target, "music").getPath()));

        assertTrue(FileUtils.deleteFile(src.getPath()));
        assertFalse(src.exists());
        // Copying from a source that no longer exists returns false.
        assertFalse(FileUtils.copyFolder(src.getPath(), target.getPath()));
        assertTrue(FileUtils.deleteFileOrDir(target));
        assertFalse(target.exists());
    }

    @Test
    public void computeFileSizeScalesToTheLargestUnit() {
        // 512 is below 1024 and stays as it is; 2048 / 1024 gives 2; 1572864 / 1048576 gives 1.5.
        // The string holds only the number, with no unit.
        assertEquals("512", FileUtils.computeFileSize(512));
        assertEquals("2", FileUtils.computeFileSize(2048));
        assertEquals("1.5", FileUtils.computeFileSize(1572864));
    }
}
