/*
 * Plain holder for one receipt record, filled through its setters and read by CardAdapter for
 * display, for search and for the extras it passes to OpenDraftPdf. Every field is a String and
 * stays null until it is set. typeoffile, section, pdfseatno and ddocode have setters only, so
 * nothing in this class reads them back.
 */
package com.example.smartoffice.ModelClass;

public class SuperHero {

    private String s_no, pdfrid, typeoffile, latetstcmd, acceptedstr, issuingoffice, subject, datepdf, pdfurl,
            section, pdfseatno, ddocode, receiptno;

    public String getS_no() { return s_no; }
    public void setS_no(String s_no) { this.s_no = s_no; }

    /**
     * pdfrid is sent as the fileid extra when the card is tapped.
     */
    public String getPdfrid() { return pdfrid; }
    public void setPdfrid(String pdfrid) { this.pdfrid = pdfrid; }

    public void setTypeoffile(String typeoffile) { this.typeoffile = typeoffile; }

    public String getLatetstcmd() { return latetstcmd; }
    public void setLatetstcmd(String latetstcmd) { this.latetstcmd = latetstcmd; }

    public String getAcceptedstr() { return acceptedstr; }
    public void setAcceptedstr(String acceptedstr) { this.acceptedstr = acceptedstr; }

    public String getIssuingoffice() { return issuingoffice; }
    public void setIssuingoffice(String issuingoffice) { this.issuingoffice = issuingoffice; }

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }

    public String getDatepdf() { return datepdf; }
    public void setDatepdf(String datepdf) { this.datepdf = datepdf; }

    public String getPdfurl() { return pdfurl; }
    public void setPdfurl(String pdfurl) { this.pdfurl = pdfurl; }

    public void setSection(String section) { this.section = section; }

    public void setPdfseatno(String pdfseatno) { this.pdfseatno = pdfseatno; }

    public void setDdocode(String ddocode) { this.ddocode = ddocode; }

    /**
     * receiptno is displayed, searched on, and passed as the idCorrespondence extra.
     */
    public String getReceiptno() { return receiptno; }
    public void setReceiptno(String receiptno) { this.receiptno = receiptno; }
}
