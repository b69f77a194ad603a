/*
 * Test helpers that build files on disk. sdk lays out a small SDK tree with known contents.
 * updateJar writes a jar whose entries sit under an sdk/ prefix and carry different text for the
 * same paths. A test can then read a file and tell whether it was replaced, kept or backed up.
 */
package com.ibm.jinwoo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A fake SDK tree and a small update jar for the installer tests. The installer unpacks into and
 * logs to its working directory, so the tests remove what they add there.
 */
final class InstallerFixture {
	private InstallerFixture() {
	}

	static File sdk(File root) throws Exception {
		File sdk = new File(root, "java");
		write(new File(sdk, "bin/java"), "old launcher");
		write(new File(sdk, "jre/bin/java"), "old jre launcher");
		write(new File(sdk, "jre/lib/rt.jar"), "old classes");
		write(new File(sdk, "jre/lib/security/java.security"), "site security settings");
		write(new File(sdk, "readme.txt"), "kept");
		return sdk;
	}

	static File updateJar(File root, String... extraEntries) throws Exception {
		File jar = new File(root, "update.jar");
		// try-with-resources closes the stream, which writes the zip's central directory; without
		// that step the jar could not be read.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
			entry(out, "sdk/jre/bin/java", "new jre launcher");
			entry(out, "sdk/jre/lib/rt.jar", "new classes");
			entry(out, "sdk/jre/lib/added.jar", "added");
			entry(out, "sdk/jre/lib/security/java.security", "default security settings");
			entry(out, "sdk/jre/lib/ext/ibmjcaprovider.jar", "old provider");
			for (String e : extraEntries) {
				entry(out, e, "x");
			}
		}
		return jar;
	}

	static void entry(ZipOutputStream out, String name, String text) throws Exception {
		out.putNextEntry(new ZipEntry(name));
		out.write(text.getBytes());
		out.closeEntry();
	}

	static void write(File f, String text) throws Exception {
		// The parent folders are created first, because writeString fails when they are missing.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	/**
	 * Reads with the default charset of Files.readString, which matches what write stored.
	 */
	static String read(File f) throws Exception {
		return Files.readString(f.toPath());
	}
}
