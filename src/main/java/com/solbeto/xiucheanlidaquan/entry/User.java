/*
 * Plain holder for the logged-in user's profile, filled field by field through setters and read by
 * the screens that show the profile. uid is the only numeric field. grade, score, level,
 * experience, percent and needscore are kept as strings, so any arithmetic on them needs a parse
 * first.
 */
package com.solbeto.xiucheanlidaquan.entry;

/**
 * 登录用户: filled from the login answer (code 64); the phone is the one typed at login.
 */
public class User {

	/**
	 * Numeric user id; stays 0 until setUid is called.
	 */
	private int uid;
	private String openid;
	private String phone;
	private String image;
	private String nick;
	private String grade;
	private String score;
	private String city;
	private String cars;
	private String job;
	private String level;
	private String experience;
	private String percent;
	private String needscore;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCars() {
		return cars;
	}

	public void setCars(String cars) {
		this.cars = cars;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setNeedscore(String needscore) {
		this.needscore = needscore;
	}
}
