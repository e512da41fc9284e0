/*
 * Plain holder for one saved entry, filled by CollectionEngine from the search, savetime, pheno
 * and solution keys and read by CollectionAdapter.
 */
package com.solbeto.xiucheanlidaquan.ui.collection;

public class CollectionEntry {
	String search;
	/**
	 * CollectionEngine never sets this field, so it stays null for the entries it builds.
	 */
	String caseId;
	String saveTime;
	String pheno;
	String solution;

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getPheno() {
		return pheno;
	}

	public void setPheno(String pheno) {
		this.pheno = pheno;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}
	
}
