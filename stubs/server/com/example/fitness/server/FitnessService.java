// Replacement of the app's web service: its in-memory data and every method that the app calls (no persistence).
package com.example.fitness.server;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The service's data and methods. Every reply is built from the records that earlier calls made.
 * Parameter maps have lower-case keys (the plumbing folds them). A method returns the payload (a
 * Map or List serialized to JSON, or a String sent as it is) or throws {@link Refusal}. All entry
 * points are synchronized on this object.
 */
final class FitnessService {

	/** A refusal: the reply gets status 0 and this text as error_desc. */
	static final class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message, null, false, false);
		}
	}

	/** Thrown for an asmx/method pair that the service does not have. */
	static final class UnknownMethod extends RuntimeException {
		UnknownMethod(String name) {
			super(name, null, false, false);
		}
	}

	static final class Member {
		String id, phone, password, name, email, trainCard, school, type, pno = "", coachId = "";
		String firstregist = "0", createTime;
	}

	static final class Attend {
		final String memberId, time;
		final boolean invited; // enrolled by the coach (_memberids) rather than by the member
		String absent = "0";

		Attend(String memberId, boolean invited, String time) {
			this.memberId = memberId;
			this.invited = invited;
			this.time = time;
		}
	}

	/** What courses and pick-ups share: an owner, a capacity and the members who joined. */
	abstract static class Event {
		String id, amount = "", createBy, createTime;
		final Map<String, Attend> attends = new LinkedHashMap<>();

		abstract boolean isCourse();

		abstract String when();

		String what() {
			return isCourse() ? "课程" : "拼车";
		}

		boolean isFull() {
			return attends.size() >= capacity(amount);
		}
	}

	static final class Course extends Event {
		String name = "", place = "", start = "", end = "";

		boolean isCourse() {
			return true;
		}

		String when() {
			return start;
		}
	}

	static final class PickUp extends Event {
		String time = "", city = "", source = "", destination = "", bz = "";

		boolean isCourse() {
			return false;
		}

		String when() {
			return time;
		}
	}

	static final class Message {
		String id, courseId, sendId, receiveId, content, time;
		boolean read;
	}

	static final class Rating {
		String id, coachId, studentId, major, teach, serve, content, time;
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final Pattern WHEN = Pattern.compile(
			"(\\d{4})-(\\d{2})-(\\d{2})(?: (\\d{2}):(\\d{2}))?");

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Member> members = new LinkedHashMap<>();
	private final Map<String, Course> courses = new LinkedHashMap<>();
	private final Map<String, PickUp> pickUps = new LinkedHashMap<>();
	private final List<Message> messages = new ArrayList<>();
	private final List<Rating> ratings = new ArrayList<>();
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private final List<Map<String, String>> logs = new ArrayList<>();
	private final Map<String, String> smsCodes = new LinkedHashMap<>();
	private final Set<String> blacklist = new HashSet<>(); // "coachId|studentId"
	private int lastId;

	// Settings (versionUpdate 58, GetContact 33); set by the tests or the start.
	private int versionNo;
	private String versionName = "", updateContent = "", updateUrl = "";
	private boolean forceUpdate;
	private String address = "", telephone = "", contactEmail = "", fax = "", postcode = "";

	synchronized void setVersion(int versionNo, String versionName, String updateContent, String url, boolean force) {
		this.versionNo = versionNo;
		this.versionName = nz(versionName);
		this.updateContent = nz(updateContent);
		this.updateUrl = nz(url);
		this.forceUpdate = force;
	}

	synchronized void setContact(String address, String telephone, String email, String fax, String postcode) {
		this.address = nz(address);
		this.telephone = nz(telephone);
		this.contactEmail = nz(email);
		this.fax = nz(fax);
		this.postcode = nz(postcode);
	}

	synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	synchronized List<Map<String, String>> feedback() {
		return copy(feedback);
	}

	synchronized List<Map<String, String>> logs() {
		return copy(logs);
	}

	// ---------------------------------------------------------------- dispatch

	/** A SOAP call: asmx name (without ".asmx") and method, as the app's BaseAsyncTask names them. */
	synchronized Object soap(String asmx, String method, Map<String, String> p) {
		switch ((asmx + "/" + method).toLowerCase(Locale.ROOT)) {
		case "members/login": return login(p);
		case "members/register": return register(p);
		case "members/getmember": return membersEntity(needMember(p, "_memberid"));
		case "members/getmembers": return studentRows(needMember(p, "_memberid"));
		case "members/blacklistinsert": return blacklistInsert(p);
		case "members/isexistmembers": return isExist(p);
		case "members/updatepassword": return updatePassword(p);
		case "members/perfectmember": return perfectMember(p);
		case "members/teachergetmembers": return studentRows(needMember(p, "memberid"));
		case "sendsms/sendsmstemp": return sendSms(p);
		case "course/courseselect": return courseSelect(p);
		case "course/courseinsert": return courseSave(p, null);
		case "course/courseupdate": return courseSave(p, needCourse(p));
		case "course/coursedelete": return delete(needCourse(p));
		case "course/courseselectbyid": return List.of(curriculum(needCourse(p), asker(p)));
		case "course/attendinsert": return join(needCourse(p), needMember(p, "_memberid"));
		case "course/attenddelete": return leave(needCourse(p), needMember(p, "_memberid"));
		case "course/attendupdate": return toggle(needCourse(p), needMember(p, "_memberid"));
		case "course/getstudentslist": return studentsOf(p);
		case "course/issignup": return isSignUp(p);
		case "course/attendselect": return attendSelect(needMember(p, "_memberid"), true);
		case "course/courseuserandnotreadlist":
			return roster(needCourse(id(p, "_curseid")));
		case "course/messagelist": return messageList(p);
		case "course/savemessage": return saveMessage(p);
		case "course/updatemessage": return updateMessage(p);
		case "course/savelog": return saveLog(p);
		case "pickupcar/pickupcarselect": return pickUpSelect(p, false);
		case "pickupcar/pickupcarselectbyplace": return pickUpSelect(p, true);
		case "pickupcar/pickupcarinsert": return pickUpSave(p, null);
		case "pickupcar/pickupcarupdate": return pickUpSave(p, needPickUp(p));
		case "pickupcar/pickupcardelete": return pickUpDelete(p);
		case "pickupcar/pickupcarselectbyid": return List.of(carpool(needPickUp(p), asker(p)));
		case "pickupcar/attendinsert": return join(needPickUp(p), needMember(p, "_memberid"));
		case "pickupcar/attenddelete": return leave(needPickUp(p), needMember(p, "_memberid"));
		case "pickupcar/attendupdate": return toggle(needPickUp(p), needMember(p, "_memberid"));
		case "pickupcar/pickupcaruserlist": return roster(needPickUp(p));
		case "pickupcar/attendselect": return attendSelect(needMember(p, "_memberid"), false);
		case "trainevaluate/trainevaluateinsert": return rate(p);
		case "trainevaluate/trainevaluateselect": return ratingsOf(p);
		case "public/getcontact":
			return List.of(obj("Address", address, "Telephone", telephone, "Email", contactEmail, "Fax", fax,
					"Postcode", postcode));
		case "public/memberfeedback": return memberFeedback(p);
		case "public/versionupdate": return versionUpdate(p);
		default: throw new UnknownMethod(asmx + ".asmx/" + method);
		}
	}

	/** An HTTP GET call (HttpNetworkService): the payload is the bare list or {"Success":...}. */
	synchronized Object get(String asmx, String method, Map<String, String> p) {
		switch ((asmx + "/" + method).toLowerCase(Locale.ROOT)) {
		case "course/attendselect": return planRows(member(id(p, "_memberid")), null);
		case "course/android_attendselectbyname":
			return planRows(member(id(p, "_memberid")), base64(nz(p.get("_reallyname")).trim()));
		case "course/attenddelete":
		case "course/attendupdate": {
			Course c = courses.get(id(p, "_courseid"));
			Attend a = c == null ? null : c.attends.get(id(p, "_memberid"));
			if (a != null) {
				if (method.equalsIgnoreCase("AttendDelete")) {
					c.attends.remove(a.memberId);
				} else {
					a.absent = "1".equals(a.absent) ? "0" : "1";
				}
			}
			return obj("Success", a != null ? "true" : "false");
		}
		case "pickupcar/attendselect": return pickUpPlanRows(member(id(p, "_memberid")));
		default: throw new UnknownMethod(asmx + ".asmx/" + method);
		}
	}

	// ---------------------------------------------------------------- members

	private Object login(Map<String, String> p) {
		Member m = byPhone(id(p, "_cellphone"));
		if (m == null || !m.password.equalsIgnoreCase(nz(p.get("_password")).trim())) {
			throw new Refusal("用户名或密码错误");
		}
		return List.of(userObj(m));
	}

	private Object register(Map<String, String> p) {
		String phone = id(p, "_cellphone"), password = nz(p.get("_password")).trim(), type = id(p, "_accounttype");
		if (phone.isEmpty()) throw new Refusal("手机号码不能为空");
		if (byPhone(phone) != null) throw new Refusal("该手机号码已注册");
		String code = smsCodes.get(phone);
		if (code == null || !code.equals(id(p, "_verification"))) throw new Refusal("短信验证码错误");
		if (password.isEmpty()) throw new Refusal("密码不能为空");
		if (!type.equals("0") && !type.equals("1")) throw new Refusal("请选择身份信息");
		String pno = id(p, "_pno");
		Member coach = null;
		if (type.equals("0")) {
			if (!pno.isEmpty() && byPno(pno) != null) throw new Refusal("该推广号已被使用");
		} else if (!pno.isEmpty()) {
			coach = byPno(pno);
			if (coach == null) throw new Refusal("推广号不存在");
		}
		Member m = new Member();
		m.id = nextId();
		m.phone = phone;
		m.password = password;
		m.name = txt(p, "_reallyname");
		m.email = txt(p, "_email");
		m.trainCard = txt(p, "_traincard");
		m.school = txt(p, "_school");
		m.type = type;
		m.createTime = now();
		if (type.equals("0")) {
			m.pno = pno.isEmpty() ? newPno() : pno;
		} else if (coach != null) {
			m.coachId = coach.id;
		}
		members.put(m.id, m);
		smsCodes.remove(phone);
		return userObj(m);
	}

	private Object perfectMember(Map<String, String> p) {
		Member m = needMember(p, "id");
		String pno = id(p, "_pno");
		Member coach = null;
		if (isCoach(m)) {
			Member holder = pno.isEmpty() ? null : byPno(pno);
			if (holder != null && holder != m) throw new Refusal("该推广号已被使用");
		} else if (!pno.isEmpty()) {
			coach = byPno(pno);
			if (coach == null) throw new Refusal("推广号不存在");
		}
		m.name = p.containsKey("_reallyname") ? txt(p, "_reallyname") : m.name;
		m.email = p.containsKey("_email") ? txt(p, "_email") : m.email;
		m.trainCard = p.containsKey("_traincard") ? txt(p, "_traincard") : m.trainCard;
		m.school = p.containsKey("_school") ? txt(p, "_school") : m.school;
		if (isCoach(m) && !pno.isEmpty()) m.pno = pno;
		if (coach != null) m.coachId = coach.id;
		m.firstregist = "1";
		return userObj(m);
	}

	private Object isExist(Map<String, String> p) {
		Member m = byPhone(id(p, "_cellphone"));
		if (m == null) throw new Refusal("该手机号码未注册");
		return obj("IsExist", "1", "MemberId", m.id, "CellPhone", m.phone);
	}

	private Object updatePassword(Map<String, String> p) {
		Member m = byPhone(id(p, "_cellphone"));
		if (m == null) throw new Refusal("该手机号码未注册");
		String password = nz(p.get("_password")).trim();
		if (password.isEmpty()) throw new Refusal("密码不能为空");
		m.password = password;
		return obj("Success", "true", "MemberId", m.id, "CellPhone", m.phone);
	}

	private Object blacklistInsert(Map<String, String> p) {
		Member coach = needMember(p, "_createby"), student = needMember(p, "_memberid");
		blacklist.add(coach.id + "|" + student.id);
		return studentRows(coach);
	}

	private Object sendSms(Map<String, String> p) {
		String phone = id(p, "strcellphone");
		if (phone.isEmpty()) throw new Refusal("请输入电话号码");
		String code = String.format("%06d", random.nextInt(1_000_000));
		smsCodes.put(phone, code);
		System.out.println("[SendSMS] verification code for " + phone + ": " + code);
		return obj("Message", code);
	}

	/** The coach's visible students as InviteStudentBean rows (a superset of Carpooling_studentmanager_j). */
	private List<Object> studentRows(Member coach) {
		List<Object> rows = new ArrayList<>();
		for (Member s : studentsOf(coach)) {
			rows.add(studentRow(s, coach, rows.size() + 1, "0"));
		}
		return rows;
	}

	// ---------------------------------------------------------------- courses and pick-ups

	private Object courseSelect(Map<String, String> p) {
		Member asker = needMember(p, "strloginid");
		Member owner = ownerFor(asker);
		List<Object> rows = new ArrayList<>();
		for (Event e : page(eventsOf(courses, owner), p)) rows.add(curriculum((Course) e, asker));
		return rows;
	}

	private Object pickUpSelect(Map<String, String> p, boolean byPlace) {
		Member asker = needMember(p, "strloginid");
		List<Event> all = eventsOf(pickUps, ownerFor(asker));
		if (byPlace) {
			String city = id(p, "_belongcity"), source = txt(p, "_source"), dest = txt(p, "_destination");
			String day = time(id(p, "_pickuptime"), true);
			all.removeIf(e -> {
				PickUp u = (PickUp) e;
				boolean cityOk = city.isEmpty() || u.city.isEmpty() || u.city.contains(city) || city.contains(u.city);
				return !cityOk || !u.source.contains(source) || !u.destination.contains(dest)
						|| (day != null && !u.time.startsWith(day.substring(0, 10)));
			});
		}
		List<Object> rows = new ArrayList<>();
		for (Event e : page(all, p)) rows.add(carpool((PickUp) e, asker));
		return rows;
	}

	private Object courseSave(Map<String, String> p, Course old) {
		Member creator = old == null ? creator(p) : members.get(old.createBy);
		Course c = new Course();
		c.name = p.containsKey("_coursename") ? txt(p, "_coursename") : old == null ? "" : old.name;
		c.place = p.containsKey("_courseplace") ? txt(p, "_courseplace") : old == null ? "" : old.place;
		c.amount = amount(p, old);
		c.start = p.containsKey("_starttime") ? time(id(p, "_starttime"), false) : old == null ? null : old.start;
		c.end = p.containsKey("_endtime") ? time(id(p, "_endtime"), false) : old == null ? null : old.end;
		if (c.name.isEmpty()) throw new Refusal("培训课程为空，请重新输入！");
		if (c.place.isEmpty()) throw new Refusal("上课地点为空，请重新输入！");
		if (c.start == null || c.end == null) throw new Refusal("时间格式不正确，应为yyyy-MM-dd HH:mm");
		if (c.end.compareTo(c.start) < 0) throw new Refusal("结束时间不能早于开始时间！");
		Course target = old == null ? c : old;
		List<Member> invited = invitees(p, target, c.amount);
		if (old == null) {
			c.id = nextId();
			c.createBy = creator.id;
			c.createTime = now();
			courses.put(c.id, c);
		} else {
			old.name = c.name;
			old.place = c.place;
			old.amount = c.amount;
			old.start = c.start;
			old.end = c.end;
		}
		enroll(target, invited);
		return List.of(curriculum(target, creator));
	}

	private Object pickUpSave(Map<String, String> p, PickUp old) {
		Member creator = old == null ? creator(p) : members.get(old.createBy);
		PickUp u = new PickUp();
		u.time = p.containsKey("_pickuptime") ? time(id(p, "_pickuptime"), true) : old == null ? null : old.time;
		u.amount = amount(p, old);
		u.city = p.containsKey("_belongcity") ? id(p, "_belongcity") : old == null ? "" : old.city;
		u.source = p.containsKey("_source") ? txt(p, "_source") : old == null ? "" : old.source;
		u.destination = p.containsKey("_destination") ? txt(p, "_destination") : old == null ? "" : old.destination;
		u.bz = p.containsKey("_bz") ? txt(p, "_bz") : old == null ? "" : old.bz;
		if (u.time == null) throw new Refusal("时间格式不正确，应为yyyy-MM-dd HH:mm");
		if (u.source.isEmpty()) throw new Refusal("起点不能为空");
		if (u.destination.isEmpty()) throw new Refusal("终点不能为空");
		PickUp target = old == null ? u : old;
		List<Member> invited = invitees(p, target, u.amount);
		if (old == null) {
			u.id = nextId();
			u.createBy = creator.id;
			u.createTime = now();
			pickUps.put(u.id, u);
		} else {
			old.time = u.time;
			old.amount = u.amount;
			old.city = u.city;
			old.source = u.source;
			old.destination = u.destination;
			old.bz = u.bz;
		}
		enroll(target, invited);
		return List.of(carpool(target, creator));
	}

	private Object pickUpDelete(Map<String, String> p) {
		PickUp u = needPickUp(p);
		String by = id(p, "_memberid");
		if (!by.isEmpty() && !by.equals(u.createBy)) throw new Refusal("只有发布者可以删除该拼车");
		return delete(u);
	}

	/** Deletes a course or pick-up; the reply lists the members who had joined it. */
	private Object delete(Event e) {
		Object joined = roster(e);
		(e.isCourse() ? courses : pickUps).remove(e.id);
		return joined;
	}

	private Object join(Event e, Member m) {
		if (e.attends.containsKey(m.id)) throw new Refusal(e.isCourse() ? "您已报名该课程" : "您已加入该拼车");
		if (blacklist.contains(e.createBy + "|" + m.id)) throw new Refusal("您已被该教练加入黑名单");
		if (e.isFull()) throw new Refusal(e.isCourse() ? "该课程人数已满" : "该拼车已满员");
		e.attends.put(m.id, new Attend(m.id, false, now()));
		return List.of(view(e, m));
	}

	private Object leave(Event e, Member m) {
		if (e.attends.remove(m.id) == null) throw new Refusal("未找到该" + e.what() + "的报名信息");
		return List.of(view(e, m));
	}

	private Object toggle(Event e, Member m) {
		Attend a = e.attends.get(m.id);
		if (a == null) throw new Refusal("未找到该" + e.what() + "的报名信息");
		a.absent = "1".equals(a.absent) ? "0" : "1";
		return List.of(rosterRow(e, a));
	}

	private Object studentsOf(Map<String, String> p) {
		Event e = "1".equals(id(p, "_type")) ? needPickUp(id(p, "_courseid")) : needCourse(id(p, "_courseid"));
		Member owner = members.get(e.createBy);
		List<Object> rows = new ArrayList<>();
		for (Member s : page(studentsOf(owner), p)) {
			rows.add(studentRow(s, owner, rows.size() + 1, e.attends.containsKey(s.id) ? "0" : "1"));
		}
		return rows;
	}

	private Object isSignUp(Map<String, String> p) {
		String id = id(p, "_courseid");
		Event e = "0".equals(id(p, "_type")) ? pickUps.get(id) : courses.get(id);
		return e != null && e.attends.containsKey(id(p, "_memberid")) ? "1" : "0";
	}

	/** 45 / 16: the member's own courses or pick-ups as AttendSelectBean rows. */
	private Object attendSelect(Member m, boolean course) {
		List<Object> rows = new ArrayList<>();
		for (Event e : sorted(course ? courses : pickUps)) {
			Attend a = e.attends.get(m.id);
			if (a != null) rows.add(attendRow(e, m, a));
		}
		return rows;
	}

	/** 61 / 26 and the reply of deletions: joined members as StudentAndCarBean rows. */
	private List<Object> roster(Event e) {
		List<Object> rows = new ArrayList<>();
		for (Attend a : e.attends.values()) {
			if (!blacklist.contains(e.createBy + "|" + a.memberId) && members.containsKey(a.memberId)) {
				rows.add(rosterRow(e, a));
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- messages, logs, ratings, public

	private Object messageList(Map<String, String> p) {
		String coach = id(p, "coachid"), student = id(p, "studentid"), course = courseKey(id(p, "courseid"));
		List<Message> list = new ArrayList<>();
		if (!coach.isEmpty() && !student.isEmpty()) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				Message m = messages.get(i);
				boolean pair = (m.sendId.equals(coach) && m.receiveId.equals(student))
						|| (m.sendId.equals(student) && m.receiveId.equals(coach));
				if (pair && (course.isEmpty() || course.equals(m.courseId))) list.add(m);
			}
		}
		List<Object> rows = new ArrayList<>();
		for (Message m : page(list, p)) {
			Course c = courses.get(m.courseId);
			Member sender = members.get(m.sendId);
			rows.add(obj("MessageId", m.id, "CourseId", m.courseId, "CourseName", c == null ? "" : c.name,
					"SendId", m.sendId, "ReceiveId", m.receiveId, "MemberName", sender == null ? "" : sender.name,
					"MessageCon", m.content, "CreateTime", m.time, "IsRead", m.read ? "1" : "0"));
		}
		return rows;
	}

	private Object saveMessage(Map<String, String> p) {
		Member sender = needMember(p, "strloginid");
		String content = txt(p, "messagecon"), courseId = courseKey(id(p, "courseid"));
		if (content.isEmpty()) throw new Refusal("请输入内容");
		Course c = courseId.isEmpty() ? null : needCourse(courseId);
		String to = id(p, "receiveid");
		if (to.isEmpty()) to = !isCoach(sender) ? sender.coachId : c != null ? c.createBy : "";
		Member receiver = members.get(to);
		if (receiver == null || receiver == sender) throw new Refusal("接收人不存在");
		Message m = new Message();
		m.id = nextId();
		m.courseId = courseId;
		m.sendId = sender.id;
		m.receiveId = receiver.id;
		m.content = content;
		m.time = now();
		messages.add(m);
		return m.id;
	}

	private Object updateMessage(Map<String, String> p) {
		String from = id(p, "studentid"), to = id(p, "strloginid");
		int marked = 0;
		for (Message m : messages) {
			if (!m.read && m.sendId.equals(from) && m.receiveId.equals(to)) {
				m.read = true;
				marked++;
			}
		}
		return String.valueOf(marked);
	}

	private Object saveLog(Map<String, String> p) {
		Map<String, String> log = new LinkedHashMap<>();
		log.put("LogId", nextId());
		log.put("CourseId", id(p, "courseid"));
		log.put("MemberId", id(p, "memberid"));
		log.put("Content", txt(p, "content"));
		log.put("IsStartCourse", String.valueOf(Boolean.parseBoolean(id(p, "isstartcourse"))));
		log.put("CreateTime", now());
		logs.add(log);
		return log.get("LogId");
	}

	private Object rate(Map<String, String> p) {
		Member coach = members.get(id(p, "_trainid"));
		if (coach == null || !isCoach(coach)) throw new Refusal("您还没有关注教练");
		Member student = needMember(p, "_studentid");
		Rating r = new Rating();
		r.major = grade(p, "_majorgrade");
		r.teach = grade(p, "_teachgrade");
		r.serve = grade(p, "_servegrade");
		r.content = txt(p, "_content");
		if (r.content.isEmpty()) throw new Refusal("内容不能为空");
		r.id = nextId();
		r.coachId = coach.id;
		r.studentId = student.id;
		r.time = now();
		ratings.add(r);
		return List.of(reback(r));
	}

	private Object ratingsOf(Map<String, String> p) {
		String coach = id(p, "_memberid");
		List<Object> rows = new ArrayList<>();
		for (int i = ratings.size() - 1; i >= 0; i--) {
			if (ratings.get(i).coachId.equals(coach)) rows.add(reback(ratings.get(i)));
		}
		return rows;
	}

	private Object memberFeedback(Map<String, String> p) {
		String option = txt(p, "option");
		if (option.isEmpty()) throw new Refusal("反馈内容为空");
		Map<String, String> f = new LinkedHashMap<>();
		f.put("FeedbackId", nextId());
		f.put("MemberId", id(p, "_memberid"));
		f.put("Option", option);
		f.put("CreateTime", now());
		feedback.add(f);
		return f.get("FeedbackId");
	}

	private Object versionUpdate(Map<String, String> p) {
		int asked;
		try {
			asked = Integer.parseInt(id(p, "versionno"));
		} catch (NumberFormatException e) {
			asked = 0;
		}
		if (versionNo <= asked) throw new Refusal(""); // up to date: status 0, nothing to show
		return obj("VersionNo", versionNo, "VersionName", versionName, "UpdateContent", updateContent,
				"Url", updateUrl, "ForceUpdate", forceUpdate, "PhoneType", id(p, "phonetype"));
	}

	// ---------------------------------------------------------------- GET plan rows

	/** Course plan rows: a coach's courses x enrolled students, or a student's own courses. */
	private Object planRows(Member m, String name) {
		List<Object> rows = new ArrayList<>();
		if (m == null) return rows;
		for (Event e : sorted(courses)) {
			Course c = (Course) e;
			for (Attend a : c.attends.values()) {
				Member s = members.get(a.memberId);
				boolean mine = isCoach(m) ? c.createBy.equals(m.id) && !blacklist.contains(m.id + "|" + a.memberId)
						: a.memberId.equals(m.id);
				if (s == null || !mine || (name != null && !s.name.contains(name))) continue;
				// AccountType: for the coach the attendance ("1" absent, "0" present), for the student planState.
				String state = isCoach(m) ? a.absent : planState(c, a);
				rows.add(obj("CourseId", c.id, "CourseName", c.name, "PeopleAmount", c.amount, "CoursePlace", c.place,
						"StartTime", c.start, "EndTime", c.end, "AccountType", state, "AttendType", "0",
						"IsFull", tf(c.isFull()), "IsAbsen", a.absent, "CreateTime", c.createTime, "CreateBy", c.createBy,
						"MemberId", s.id, "ReallyName", s.name, "CellPhone", s.phone, "Email", s.email,
						"TrainCard", s.trainCard, "M_AccountType", s.type));
			}
		}
		return rows;
	}

	/** A student's state in a course: "1" absent, "2" not started yet, "0" attended. */
	private static String planState(Course c, Attend a) {
		return "1".equals(a.absent) ? "1" : c.start.compareTo(now()) > 0 ? "2" : "0";
	}

	/** Pick-up plan rows (PickUpCarOfStudent): a member's pick-ups, or a coach's pick-ups x riders. */
	private Object pickUpPlanRows(Member m) {
		List<Object> rows = new ArrayList<>();
		if (m == null) return rows;
		for (Event e : sorted(pickUps)) {
			PickUp u = (PickUp) e;
			Member coach = members.get(u.createBy);
			if (coach == null) continue;
			for (Attend a : u.attends.values()) {
				Member s = members.get(a.memberId);
				boolean mine = isCoach(m) ? u.createBy.equals(m.id) && !blacklist.contains(m.id + "|" + a.memberId)
						: a.memberId.equals(m.id);
				if (s != null && mine) rows.add(pickUpPlanRow(u, coach, s, a));
			}
		}
		return rows;
	}

	private Map<String, Object> pickUpPlanRow(PickUp u, Member coach, Member rider, Attend a) {
		Map<String, Object> row = obj("AccountType", a.invited ? "0" : "1", "PickUpCarId", u.id,
				"PickUpTime", u.time, "PeopleAmount", u.amount, "BelongCity", u.city, "Source", u.source,
				"Destination", u.destination, "IsFull", tf(u.isFull()), "CreateDate", u.createTime,
				"CreateBy", u.createBy, "IsAbsen", a.absent);
		person(row, "M_", rider);
		person(row, "T_", coach);
		return row;
	}

	// ---------------------------------------------------------------- reply shapes

	private Map<String, Object> userObj(Member m) {
		Member c = coachOf(m);
		return obj("MemberId", m.id, "CellPhone", m.phone, "Password", m.password, "firstregist", m.firstregist,
				"ReallyName", m.name, "Email", m.email, "TrainCard", m.trainCard, "School", m.school,
				"AccountType", m.type, "IsApproved", approved(m), "PNO", pnoOf(m),
				"T_MemberId", of(c, x -> x.id), "T_CellPhone", of(c, x -> x.phone), "T_ReallyName", of(c, x -> x.name),
				"T_Email", of(c, x -> x.email), "T_School", of(c, x -> x.school), "T_TrainCard", of(c, x -> x.trainCard),
				"T_AccountType", of(c, x -> x.type));
	}

	private Map<String, Object> membersEntity(Member m) {
		Member c = coachOf(m);
		String hasCoach = c != null ? "1" : "0";
		return obj("Verification", "1", "Success", "1", "strLoginId", m.id, "PNO", pnoOf(m), "Train", hasCoach,
				"IsExist", "1", "MemberId", m.id, "CellPhone", m.phone, "Password", m.password, "PasswordSalat", "",
				"PasswordFormat", "", "ReallyName", m.name, "Email", m.email, "CreateTime", m.createTime,
				"IsApproved", approved(m), "AccountType", m.type, "TrainCard", m.trainCard, "School", m.school,
				"firstregist", m.firstregist, "T_MemberId", of(c, x -> x.id), "T_CellPhone", of(c, x -> x.phone),
				"T_ReallyName", of(c, x -> x.name), "T_Email", of(c, x -> x.email), "T_TrainCard", of(c, x -> x.trainCard),
				"T_AccountType", of(c, x -> x.type), "T_School", of(c, x -> x.school), "TrainIsExist", hasCoach);
	}

	private Map<String, Object> studentRow(Member s, Member coach, int row, String approved) {
		return obj("Row", String.valueOf(row), "NotReadCount", String.valueOf(unread(s.id, coach.id)),
				"MemberId", s.id, "CellPhone", s.phone, "Password", "", "ReallyName", s.name, "Email", s.email,
				"CreateTime", s.createTime, "IsApproved", approved, "PNO", coach.pno, "Online", "0",
				"PasswordSalat", "", "PasswordFormat", "", "TrainCard", s.trainCard, "School", s.school,
				"AccountType", s.type, "DeviceToken", "");
	}

	private Map<String, Object> curriculum(Course c, Member asker) {
		List<String> names = new ArrayList<>();
		for (String id : c.attends.keySet()) {
			Member s = members.get(id);
			if (s != null) names.add(s.name);
		}
		Attend mine = asker == null ? null : c.attends.get(asker.id);
		return obj("CourseId", c.id, "CourseName", c.name, "PeopleAmount", c.amount, "CoursePlace", c.place,
				"StartTime", c.start, "EndTime", c.end, "IsFull", tf(c.isFull()), "IsJoin", mine != null ? "1" : "0",
				"AccountType", mine != null ? planState(c, mine) : "",
				"AttendNames", String.join("、", names), "AttendCount", String.valueOf(c.attends.size()),
				"CreateBy", c.createBy, "CreateTime", c.createTime);
	}

	private Map<String, Object> carpool(PickUp u, Member asker) {
		Member coach = members.get(u.createBy);
		return obj("PickUpCarId", u.id, "PickUpTime", u.time, "PeopleAmount", u.amount, "Source", u.source,
				"Destination", u.destination, "IsFull", tf(u.isFull()), "CreateDate", u.createTime,
				"CreateBy", u.createBy, "IsJoin", asker != null && u.attends.containsKey(asker.id) ? "1" : "0",
				"BelongCity", u.city, "T_CellPhone", of(coach, x -> x.phone), "CellPhone", of(coach, x -> x.phone),
				"ReallyName", of(coach, x -> x.name), "BZ", u.bz, "AttendCount", String.valueOf(u.attends.size()));
	}

	private Map<String, Object> view(Event e, Member asker) {
		return e.isCourse() ? curriculum((Course) e, asker) : carpool((PickUp) e, asker);
	}

	/** AttendSelectBean: the course or pick-up first, then the member's fields. */
	private Map<String, Object> attendRow(Event e, Member m, Attend a) {
		Map<String, Object> row;
		if (e.isCourse()) {
			Course c = (Course) e;
			row = obj("CourseId", c.id, "CourseName", c.name, "CoursePlace", c.place, "StartTime", c.start,
					"EndTime", c.end, "PickUpTime", "", "Source", "", "Destination", "", "AttendType", "0");
		} else {
			PickUp u = (PickUp) e;
			row = obj("CourseId", u.id, "PickUpCarId", u.id, "CourseName", u.source + "-" + u.destination,
					"CoursePlace", u.city, "StartTime", u.time, "EndTime", "", "PickUpTime", u.time, "Source", u.source,
					"Destination", u.destination, "BZ", u.bz, "AttendType", "1");
		}
		row.putAll(obj("PeopleAmount", e.amount, "IsAbsen", a.absent, "AccountType", a.invited ? "0" : "1",
				"IsFull", tf(e.isFull()), "CreateTime", e.createTime, "CreateBy", e.createBy, "MemberId", m.id,
				"CellPhone", m.phone, "ReallyName", m.name, "Email", m.email, "TrainCard", m.trainCard,
				"M_AccountType", m.type, "IsApproved", approved(m)));
		return row;
	}

	/** StudentAndCarBean: for a pick-up IsRecive is "picked up"; for a course, "rides the owner's pick-up that day". */
	private Map<String, Object> rosterRow(Event e, Attend a) {
		Member s = members.get(a.memberId);
		boolean recive;
		if (e.isCourse()) {
			String day = e.when().substring(0, 10);
			recive = pickUps.values().stream().anyMatch(u -> u.createBy.equals(e.createBy)
					&& u.time.startsWith(day) && u.attends.containsKey(a.memberId));
		} else {
			recive = "0".equals(a.absent);
		}
		return obj("MemberId", a.memberId, "ReallyName", of(s, x -> x.name), "CellPhone", of(s, x -> x.phone),
				"IsAbsen", a.absent, "NotReadCount", unread(a.memberId, e.createBy), "IsRecive", recive);
	}

	private Map<String, Object> reback(Rating r) {
		Member s = members.get(r.studentId);
		return obj("EvaluateId", r.id, "TrainId", r.coachId, "StudentId", r.studentId, "StudentName", of(s, x -> x.name),
				"MajorGrade", r.major, "TeachGrade", r.teach, "ServeGrade", r.serve, "Content", r.content,
				"CreateTime", r.time);
	}

	/** The member's fields under a prefix ("M_" / "T_"). */
	private void person(Map<String, Object> row, String prefix, Member m) {
		row.put(prefix + "MemberId", of(m, x -> x.id));
		row.put(prefix + "CellPhone", of(m, x -> x.phone));
		row.put(prefix + "ReallyName", of(m, x -> x.name));
		row.put(prefix + "Email", of(m, x -> x.email));
		row.put(prefix + "TrainCard", of(m, x -> x.trainCard));
		row.put(prefix + "AccountType", of(m, x -> x.type));
		row.put(prefix + "IsApproved", approved(m));
	}

	// ---------------------------------------------------------------- helpers

	private Member member(String id) {
		return members.get(id);
	}

	private Member needMember(Map<String, String> p, String key) {
		Member m = members.get(id(p, key));
		if (m == null) throw new Refusal("会员不存在");
		return m;
	}

	/** The publisher of a new course or pick-up, sent by the publish screens as "creator". */
	private Member creator(Map<String, String> p) {
		Member m = needMember(p, "creator");
		if (!isCoach(m)) throw new Refusal("只有教练可以发布");
		return m;
	}

	/** The member named by strLoginId or _memberid, when a select-by-id call carries one. */
	private Member asker(Map<String, String> p) {
		Member m = members.get(id(p, "strloginid"));
		return m != null ? m : members.get(id(p, "_memberid"));
	}

	private Course needCourse(Map<String, String> p) {
		return needCourse(id(p, "_courseid"));
	}

	private Course needCourse(String id) {
		Course c = courses.get(id);
		if (c == null) throw new Refusal("课程不存在");
		return c;
	}

	private PickUp needPickUp(Map<String, String> p) {
		return needPickUp(id(p, "_pickupcarid"));
	}

	private PickUp needPickUp(String id) {
		PickUp u = pickUps.get(id);
		if (u == null) throw new Refusal("拼车信息不存在");
		return u;
	}

	private Member byPhone(String phone) {
		for (Member m : members.values()) if (m.phone.equals(phone)) return m;
		return null;
	}

	private Member byPno(String pno) {
		for (Member m : members.values()) if (isCoach(m) && m.pno.equals(pno)) return m;
		return null;
	}

	private String newPno() {
		String pno;
		do {
			pno = String.valueOf(100000 + random.nextInt(900000));
		} while (byPno(pno) != null);
		return pno;
	}

	private static boolean isCoach(Member m) {
		return "0".equals(m.type);
	}

	private Member coachOf(Member m) {
		return isCoach(m) ? null : members.get(m.coachId);
	}

	/** Whose courses and pick-ups a member sees: a coach their own, a student their coach's. */
	private Member ownerFor(Member m) {
		return isCoach(m) ? m : members.get(m.coachId);
	}

	private String pnoOf(Member m) {
		Member c = coachOf(m);
		return isCoach(m) ? m.pno : c == null ? "" : c.pno;
	}

	/** "0" for a coach or a student who follows a coach, "1" for a student without one. */
	private String approved(Member m) {
		return isCoach(m) || coachOf(m) != null ? "0" : "1";
	}

	private List<Member> studentsOf(Member coach) {
		List<Member> list = new ArrayList<>();
		if (coach == null) return list;
		for (Member s : members.values()) {
			if (!isCoach(s) && s.coachId.equals(coach.id) && !blacklist.contains(coach.id + "|" + s.id)) list.add(s);
		}
		return list;
	}

	private int unread(String from, String to) {
		int n = 0;
		for (Message m : messages) if (!m.read && m.sendId.equals(from) && m.receiveId.equals(to)) n++;
		return n;
	}

	/** Newest start first, then newest record first. */
	private List<Event> sorted(Map<String, ? extends Event> all) {
		List<Event> list = new ArrayList<>(all.values());
		list.sort(Comparator.comparing(Event::when).thenComparing(e -> Integer.parseInt(e.id)).reversed());
		return list;
	}

	private List<Event> eventsOf(Map<String, ? extends Event> all, Member owner) {
		List<Event> list = sorted(all);
		list.removeIf(e -> owner == null || !e.createBy.equals(owner.id));
		return list;
	}

	/** Members of _memberids ("id|id") to enrol now; refused when one is unknown or they overfill it. */
	private List<Member> invitees(Map<String, String> p, Event target, String amount) {
		List<Member> list = new ArrayList<>();
		for (String id : nz(p.get("_memberids")).split("[|,]")) {
			id = id.trim();
			if (id.isEmpty() || target.attends.containsKey(id)) continue;
			Member m = members.get(id);
			if (m == null) throw new Refusal("会员不存在");
			if (!list.contains(m)) list.add(m);
		}
		if (target.attends.size() + list.size() > capacity(amount)) throw new Refusal("邀请人数超过人数上限");
		return list;
	}

	private void enroll(Event e, List<Member> invited) {
		for (Member m : invited) e.attends.put(m.id, new Attend(m.id, true, now()));
	}

	private static String amount(Map<String, String> p, Event old) {
		if (!p.containsKey("_peopleamount") && old != null) return old.amount;
		String s = id(p, "_peopleamount").replace("(", "").replace(")", "").trim();
		if (!s.matches("\\d{1,6}") || Integer.parseInt(s) <= 0) throw new Refusal("人数上限不正确，请重新输入！");
		return String.valueOf(Integer.parseInt(s));
	}

	static int capacity(String amount) {
		try {
			return Integer.parseInt(amount.trim());
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	private static String grade(Map<String, String> p, String key) {
		try {
			double g = Double.parseDouble(id(p, key));
			if (g > 0 && g <= 5) return String.valueOf(g);
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal("评分至少点亮一颗星");
	}

	/** "yyyy-MM-dd HH:mm" from the forms' times; a bare date only when allowed. */
	private static String time(String s, boolean dateAlone) {
		Matcher m = WHEN.matcher(s.trim());
		if (!m.matches() || (m.group(4) == null && !dateAlone)) return null;
		int h = m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), min = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
		int mo = Integer.parseInt(m.group(2)), d = Integer.parseInt(m.group(3));
		if (mo < 1 || mo > 12 || d < 1 || d > 31 || h > 23 || min > 59) return null;
		return String.format("%s-%02d-%02d %02d:%02d", m.group(1), mo, d, h, min);
	}

	private static String courseKey(String courseId) {
		return "0".equals(courseId) ? "" : courseId;
	}

	/** _reallyname of Android_AttendSelectByName: Base64 of the UTF-8 name. */
	private static String base64(String s) {
		try {
			return new String(Base64.getMimeDecoder().decode(s), java.nio.charset.StandardCharsets.UTF_8).trim();
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int number, size;
		try {
			size = Integer.parseInt(id(p, "pagesize"));
			number = Math.max(1, Integer.parseInt(id(p, "pagenumber")));
		} catch (NumberFormatException e) {
			return all;
		}
		if (size <= 0) return all;
		long from = (long) (number - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	private String nextId() {
		return String.valueOf(++lastId);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** An id-like parameter: trimmed, "" when missing or when the app sent the text "null". */
	private static String id(Map<String, String> p, String key) {
		String s = nz(p.get(key)).trim();
		return s.equals("null") ? "" : s;
	}

	/** A free-text parameter: trimmed, never null. */
	private static String txt(Map<String, String> p, String key) {
		return nz(p.get(key)).trim();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String tf(boolean b) {
		return b ? "True" : "False";
	}

	private static String of(Member m, Function<Member, String> field) {
		return m == null ? "" : nz(field.apply(m));
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return map;
	}

	private static List<Map<String, String>> copy(List<Map<String, String>> list) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
		return out;
	}
}
