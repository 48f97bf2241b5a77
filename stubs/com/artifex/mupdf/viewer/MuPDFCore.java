// Stand-in for MuPDF's document core, which is native: Apache PDFBox opens and reads the PDF.
package com.artifex.mupdf.viewer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {
  private final File file;
  private PDDocument document;

  /** Opens the PDF at path; throws when it can't, unless it only wants a password. */
  public MuPDFCore(String path) throws IOException {
    file = new File(path);
    try {
      document = Loader.loadPDF(file);
    } catch (InvalidPasswordException e) {
      document = null;
    }
  }

  /** Whether the document still needs a password. */
  public boolean needsPassword() {
    return document == null;
  }

  /** Tries a password; true when it opens the document. */
  public boolean authenticatePassword(String password) {
    try {
      document = Loader.loadPDF(file, password);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** The page count. */
  public int countPages() {
    return document.getNumberOfPages();
  }

  /** The title, or the file's name when the document has none. */
  public String getTitle() {
    String title = document.getDocumentInformation().getTitle();
    return title != null ? title : file.getName();
  }

  String pageText(int page) {
    try {
      PDFTextStripper stripper = new PDFTextStripper();
      stripper.setStartPage(page + 1);
      stripper.setEndPage(page + 1);
      return stripper.getText(document);
    } catch (IOException e) {
      return "";
    }
  }
}
