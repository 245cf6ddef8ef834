/*
 * Runs the command-line combiner's main, which takes a PDF, an invoice XML and an output path,
 * through a successful embed read back with the Mustang importer, a rejection of nonexistent
 * inputs, and a child JVM given one argument.
 */
package de.sellanex.erechnung;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.font.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.mustangproject.ZUGFeRD.ZUGFeRDImporter;

public class AzZugferdCombinerTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void embedsInvoiceXml() throws Exception {
    File pdf = dir.newFile("in.pdf");
    File xml = dir.newFile("in.xml");
    String out = dir.getRoot() + "/out.pdf";
    try (PDDocument doc = new PDDocument()) {
      PDPage page = new PDPage();
      doc.addPage(page);
      try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
        text.beginText();
        text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
        text.showText("Invoice");
        text.endText();
      }
      doc.save(pdf);
    }
    // Only the root element is needed, since the test checks that the embedded bytes come back
    // unchanged.
    byte[] invoice = "<rsm:CrossIndustryInvoice xmlns:rsm=\"urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100\"/>".getBytes();
    Files.write(xml.toPath(), invoice);
    AzZugferdCombiner.main(new String[] {pdf.toString(), xml.toString(), out});
    ZUGFeRDImporter importer = new ZUGFeRDImporter(out);
    assertArrayEquals(invoice, importer.getRawXML());
    // The output's XMP metadata must name the EN 16931 profile.
    assertTrue(importer.getXMP().contains("EN 16931"));
  }

  @Test
  public void rejectsMissingSource() {
    String out = dir.getRoot() + "/out.pdf";
    assertThrows(IllegalArgumentException.class,
        () -> AzZugferdCombiner.main(new String[] {"none.pdf", "none.xml", out}));
    // A failed run must leave no output file behind.
    assertFalse(new File(out).exists());
  }

  @Test
  public void exitsTwoOnWrongUsage() throws Exception {
    // A separate process lets the exit status be read without ending the test JVM, reusing this
    // JVM's binary and classpath.
    Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), AzZugferdCombiner.class.getName(), "one").start();
    assertEquals(2, java.waitFor());
  }
}
