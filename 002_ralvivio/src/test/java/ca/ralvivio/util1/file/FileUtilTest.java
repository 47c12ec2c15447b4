/*
 * Checks FileUtil inside a JUnit temporary folder: writing text files, copying a tree or a single
 * file, unzipping into a target folder, renaming by File or by path, reading back as text or
 * bytes, and deleting a tree. The zip helper builds an archive in memory from alternating entry
 * names and texts, so no archive file is needed on disk. Further tests expect entries whose names
 * climb out of the target to be skipped, and copying between a directory and a plain file to throw
 * in either direction.
 */
package ca.ralvivio.util1.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

	/**
	 * JUnit injects a new folder for each test and removes it afterwards, so files left by one
	 * test never reach another.
	 */
	@TempDir
	Path tmp;

	/**
	 * Arguments come in name, text pairs: zip("a", "1", "b", "2") gives two entries. An odd count
	 * throws ArrayIndexOutOfBoundsException when the last name has no text.
	 */
	private static byte[] zip(String... namesAndTexts) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream through try-with-resources writes the archive's central directory;
		// reading the bytes before close would give an incomplete archive.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
				zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	@Test
	void copyUnzipRenameReadDelete() throws IOException {
		File src = tmp.resolve("src").toFile();
		assertTrue(new File(src, "sub").mkdirs());
		assertTrue(FileUtil.strToFile(new File(src, "a.txt").getPath(), "alpha"));
		assertTrue(FileUtil.strToFile(new File(src, "sub/b.txt").getPath(), "beta"));

		File copy = tmp.resolve("copy").toFile();
		FileUtil.copyFileRecursive(src, copy);
		assertEquals("beta", FileUtil.readFileAsString(new File(copy, "sub/b.txt")));
		File single = tmp.resolve("single.txt").toFile();
		FileUtil.copyFile(new File(src, "a.txt"), single);
		assertArrayEquals("alpha".getBytes(StandardCharsets.UTF_8), FileUtil.readFileAsByteArray(single));

		File dest = tmp.resolve("unzipped").toFile();
		// The returned names follow archive order, and the x subfolder for the first entry is
		// created during extraction.
		String[] names = FileUtil.unzip(zip("x/one.txt", "1", "two.txt", "2"), dest.getPath());
		assertArrayEquals(new String[] { "x/one.txt", "two.txt" }, names);
		assertEquals("1", FileUtil.readFileAsString(new File(dest, "x/one.txt")));

		File renamed = tmp.resolve("renamed.txt").toFile();
		assertTrue(FileUtil.renameFile(single, renamed));
		assertFalse(single.exists());
		// renamed already exists from the previous rename, so this call also shows that renaming
		// onto an existing file replaces it; the read-back "2" confirms it.
		assertTrue(FileUtil.renameFile(new File(dest, "two.txt").getPath(), renamed.getPath()));
		assertEquals("2", FileUtil.readFileAsString(renamed));
		// single was moved away above, so renaming a source that no longer exists returns false.
		assertFalse(FileUtil.renameFile(single, renamed));

		FileUtil.deleteFile(copy);
		assertFalse(copy.exists());
	}

	@Test
	void unzipRefusesEntriesLeavingTheTarget() throws IOException {
		File dest = tmp.resolve("d").toFile();
		// "../evil.txt" would land in tmp, the parent of d. Only the extracted entry appears in
		// the returned names.
		String[] names = FileUtil.unzip(zip("../evil.txt", "x", "ok.txt", "y"), dest.getPath());
		assertArrayEquals(new String[] { "ok.txt" }, names);
		assertFalse(tmp.resolve("evil.txt").toFile().exists());
	}

	@Test
	void copyRefusesADirectoryOntoAFile() throws IOException {
		File dir = Files.createDirectory(tmp.resolve("dir")).toFile();
		File file = Files.createFile(tmp.resolve("f")).toFile();
		assertThrows(IllegalArgumentException.class, () -> FileUtil.copyFileRecursive(dir, file));
		assertThrows(IllegalArgumentException.class, () -> FileUtil.copyFileRecursive(file, dir));
	}
}
