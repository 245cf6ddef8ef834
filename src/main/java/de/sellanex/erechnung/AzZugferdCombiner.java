/*
 * Command-line tool that takes a source PDF and an invoice XML and configures a Mustangproject
 * exporter for ZUGFeRD version 2 with the EN16931 profile. It loads the PDF, attaches the XML
 * bytes and writes the combined PDF to the output path.
 */
package de.sellanex.erechnung;

import java.nio.file.Files;
import java.nio.file.Path;

import org.mustangproject.EStandard;
import org.mustangproject.ZUGFeRD.Profile;
import org.mustangproject.ZUGFeRD.Profiles;
import org.mustangproject.ZUGFeRD.ZUGFeRDExporterFromA1;

/**
 * Small CLI entry point that embeds a ZUGFeRD invoice XML into an existing PDF
 * using Mustangproject.
 */
public final class AzZugferdCombiner {
  private AzZugferdCombiner() {
  }

  public static void main(String[] args) throws Exception {
    // Exactly three paths are required; any other count prints usage and exits with status 2.
    if (args.length != 3) {
      System.err.println("Usage: AzZugferdCombiner <source.pdf> <invoice.xml> <output.pdf>");
      System.exit(2);
    }

    Path sourcePdf = Path.of(args[0]);
    Path invoiceXml = Path.of(args[1]);
    Path outputPdf = Path.of(args[2]);

    // Only the two inputs are checked; the output path is not checked here.
    if (!Files.isRegularFile(sourcePdf) || !Files.isRegularFile(invoiceXml)) {
      throw new IllegalArgumentException("Source PDF or XML does not exist.");
    }

    Profile profile = Profiles.getByName(EStandard.zugferd, "EN16931", 2);

    // Try-with-resources closes the exporter even when loading or export throws.
    try (ZUGFeRDExporterFromA1 exporter = new ZUGFeRDExporterFromA1()) {
      exporter.ignorePDFAErrors();
      exporter.load(sourcePdf.toString());
      exporter.setProducer("TabellenFaktura");
      exporter.setCreator("Microsoft Excel / TabellenFaktura");
      exporter.setZUGFeRDVersion(2);
      exporter.setProfile(profile);
      exporter.disableFacturX();
      exporter.setXML(Files.readAllBytes(invoiceXml));
      // Export runs last, after the PDF is loaded and the metadata, profile and XML are set.
      exporter.export(outputPdf.toString());
    }

    System.out.println("Written to " + outputPdf);
  }
}
