#!/usr/bin/env python3
# Stand-in for the electricity company's back end (the mobilelistener.aspx service, the bill PDF
# service, the payment gateway page and the portal pages), for every host name the app uses.
# Python 3 standard library only. State lives in memory and is loaded fresh from seed.json at
# each start; every answer is computed from that data and the request.
#   python3 server.py [--watch-pid PID] [--cert-dir DIR] [--pid-file FILE] [--http-port 80] [--https-port 443]
import argparse, datetime, email.parser, email.policy, html, json, os, random, ssl, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.RLock()
DB = {}
OTPS = {}  # (ConsumerID, new mobile number) -> the OTP "sent" to that number by method 48
TYPES = {"1": "Bill Correction", "2": "Meter Change", "3": "Disconnection", "4": "Reconnection",
         "5": "Load Change", "6": "Name Change", "7": "Category Change"}
# Row titles of the officer's dashboard (method 32 answers one count row per title).
TYPE_TITLES = {"1": "Bill Correction", "2": "Meter Replacement", "3": "Disconnection", "4": "Reconnection",
               "5": "Load Change", "6": "Name Change", "7": "Category Change"}
REQ_FIELDS = ["ID", "Type", "KNo", "OfficeName", "OfficeCode", "BinderCode", "AccountNo", "ConsumerName", "MobileNo",
              "Reason", "Remarks", "Nature", "IsReconnection", "LoadOrCD", "RequiredLoadCD", "ApplicantType",
              "ApplicantName", "AuthorisedSignatory", "Designation", "Gender", "FatherName",
              "RequiredTariffCategory", "RequiredSubTariffCategory", "Reply", "RequestStatus", "ReceivedOn", "RespondOn"]
APP_FIELDS = ["NewConnectionID", "Name", "CoName", "ConnectionHouseNo", "ConnectionStreet", "ConnectionArea",
              "ConnectionCity", "ConnectionLandmark", "ConnectionPinCode", "RequestID", "ConnectionStatus",
              "RequestDate", "MobileNo", "EmailID", "Remarks"]
NEWS_FIELDS = ["Title", "Description", "PhotoPath", "BinderAcNo", "NewsType"]
CATEGORIES = ["No Current", "Voltage Fluctuation", "Meter Burnt", "Transformer Fault", "Line Breakdown"]
MONTHS = ["Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"]


def load(path):
    with open(path, encoding="utf-8") as f:
        db = json.load(f)
    today = datetime.date.today()
    for c in db["complaints"]:  # dated relative to the day of the start
        c["Date"] = today - datetime.timedelta(days=int(c.pop("DaysAgo", 0)))
    return db


# ---------------------------------------------------------------- helpers
def today():
    return datetime.date.today().strftime("%d/%m/%Y")


def ok(items):
    return {"Data": [dict(Status="1", **i) for i in items]}


def done(text, **extra):
    return {"Data": [dict(Status="1", Response=text, **extra)]}


def refuse(text):
    return {"Data": [{"Status": "0", "Response": text}]}


def listing(items, empty="No Record Found"):
    return ok(items) if items else refuse(empty)


def consumer(cid):
    return next((c for c in DB["consumers"] if c["ConsumerID"] == (cid or "").strip()), None)


def consumer_by_mobile(mobile):
    return next((c for c in DB["consumers"] if c["MobileNo"] == (mobile or "").strip()), None)


def officer(oid):  # by officer id (numeric, as ViewBill reads it) or by the sign-in user name
    oid = (oid or "").strip().lower()
    return next((o for o in DB["officers"] if oid in (o["OfficerID"].lower(), o["UserName"].lower())), None)


def conn(kno):
    return next((c for c in DB["connections"] if c["KNo"] == (kno or "").strip()), None)


def bills_of(kno):
    b = [x for x in DB["bills"] if x["KNo"] == kno]
    return sorted(b, key=lambda x: (int(x["BillYear"]), MONTHS.index(x["BillMonth"])), reverse=True)


def next_id(rows, key, start):
    nums = [int(r[key]) for r in rows if str(r.get(key, "")).isdigit()]
    return str(max(nums + [start - 1]) + 1)


def valid_mobile(m):
    return len(m) == 10 and m.isdigit() and m[0] in "6789"


def valid_email(e):
    return "@" in e and "." in e.split("@")[-1] and " " not in e


def parse_date(s):
    for fmt in ("%d/%m/%Y", "%d-%m-%Y"):
        try:
            return datetime.datetime.strptime(s.strip(), fmt).date()
        except ValueError:
            pass
    return None


def notify(cid, title, text):
    if cid:
        DB["notifications"].append({"ConsumerID": cid, "Title": title, "Description": text, "BinderAcNo": today()})


def account_fields(c):
    return {k: c[k] for k in ("KNo", "OfficeName", "OfficeCode", "ConsumerName", "COName", "HouseNo", "StreetName",
                              "ConnectionArea", "CityName", "TariffCode", "Phase", "SanctionedLoad", "ContractDemand",
                              "ServiceStatus", "MeterNo", "BinderCode", "AccountNo")}


def request_item(r):
    c = conn(r["KNo"]) or {}
    who = consumer(r.get("ConsumerID")) or {}
    item = {f: r.get(f, "") for f in REQ_FIELDS}
    for f in ("OfficeName", "OfficeCode", "BinderCode", "AccountNo", "ConsumerName"):
        item[f] = c.get(f, "")
    item["MobileNo"] = who.get("MobileNo", "")
    return item


def officer_requests(o, rtype=None):
    return [r for r in DB["requests"] if (conn(r["KNo"]) or {}).get("OfficeCode") in o["OfficeCodes"]
            and (rtype is None or r["Type"] == rtype)]


def complaint_item(c):
    k = conn(c["KNo"]) or {}
    who = consumer(c.get("ConsumerID")) or {}
    return {"KNo": c["KNo"], "Category": c["Category"], "ComplaintID": c["ComplaintID"], "RequestID": c["RequestID"],
            "ComplaintStatus": c["ComplaintStatus"], "DateTime": c["Date"].strftime("%d/%m/%Y") + " " + c["Time"],
            "ConsumerName": k.get("ConsumerName", who.get("Name", "")), "MobileNo": who.get("MobileNo", "")}


# ---------------------------------------------------------------- methods
def m1_signin(p):
    c = consumer_by_mobile(p.get("username"))
    if not c or c["Password"] != p.get("password", ""):
        return refuse("Invalid Mobile No or Password")
    return done("Login Successful. Welcome " + c["Name"], ConsumerID=c["ConsumerID"], Name=c["Name"],
                EmailID=c["EmailID"], MobileNo=c["MobileNo"], IsNC=c["IsNC"])


def m28_officer_signin(p):
    o = officer(p.get("username"))
    if not o or o["Password"] != p.get("password", ""):
        return refuse("Invalid User ID or Password")
    d = datetime.date.today()
    return done("Login Successful. Welcome " + o["Name"], OfficerID=o["OfficerID"], Name=o["Name"],
                MobileNo=o["MobileNo"], EmailID=o["EmailID"], UserType=o["UserType"],
                Date="%d/%d/%d" % (d.day, d.month, d.year))


def new_consumer(p, isnc):
    name, mobile = p.get("name", "").strip(), p.get("mobileno", "").strip()
    email, pwd = p.get("emailid", "").strip(), p.get("password", "").strip()
    if not name or not valid_mobile(mobile) or not valid_email(email) or len(pwd) < 4:
        return None, refuse("Please provide a valid name, mobile number, email and password")
    if consumer_by_mobile(mobile):
        return None, refuse("Mobile No %s is already registered" % mobile)
    c = {"ConsumerID": next_id(DB["consumers"], "ConsumerID", 1001), "Name": name, "MobileNo": mobile,
         "EmailID": email, "Password": pwd, "IsNC": isnc}
    return c, None


def m2_register(p):
    k = conn(p.get("kno"))
    if not k:
        return refuse("Invalid K No")
    c, err = new_consumer(p, "0")
    if err:
        return err
    DB["consumers"].append(c)
    k["MappedTo"].append(c["ConsumerID"])
    return done("Registration Successful. Please sign in with your mobile number", ConsumerID=c["ConsumerID"])


def m3_register_nc(p):
    c, err = new_consumer(p, "1")
    if err:
        return err
    DB["consumers"].append(c)
    return done("Registration Successful. Please sign in with your mobile number", ConsumerID=c["ConsumerID"])


def m4_account(p):
    k = conn(p.get("kno"))
    if not k:
        return refuse("Invalid K No")
    billno = p.get("billno", "").strip()
    if billno and billno not in [b["BillNo"] for b in bills_of(k["KNo"])]:
        return refuse("Bill No does not match with K No")
    item = account_fields(k)
    item["Kno"] = item.pop("KNo")
    item["BinderAcNo"] = k["BinderCode"] + "/" + k["AccountNo"]
    return done("Account details found", **item)


def m5_mapped(p):
    c = consumer(p.get("consumerid"))
    if not c:
        return refuse("Invalid Consumer")
    ks = [k for k in DB["connections"] if c["ConsumerID"] in k["MappedTo"]]
    return listing([{"KNo": k["KNo"], "ConsumerName": k["ConsumerName"]} for k in ks], "No K No is mapped")


def m6_update_profile(p):
    c = consumer(p.get("consumerid"))
    mobile, email = p.get("mobileno", "").strip(), p.get("emailid", "").strip()
    if not c:
        return refuse("Invalid Consumer")
    if not valid_mobile(mobile) or not valid_email(email):
        return refuse("Please provide a valid mobile number and email")
    other = consumer_by_mobile(mobile)
    if other and other is not c:
        return refuse("Mobile No %s is already registered" % mobile)
    if mobile != c["MobileNo"]:
        if p.get("otp", "").strip() != OTPS.get((c["ConsumerID"], mobile)):
            return refuse("Invalid OTP")
        del OTPS[(c["ConsumerID"], mobile)]
    c["MobileNo"], c["EmailID"] = mobile, email
    c["Name"] = p.get("name", "").strip() or c["Name"]
    return done("Profile updated successfully")


def m7_map(p):
    c, k = consumer(p.get("consumerid")), conn(p.get("kno"))
    if not c:
        return refuse("Invalid Consumer")
    if not k:
        return refuse("Invalid K No")
    if c["ConsumerID"] in k["MappedTo"]:
        return refuse("K No %s is already mapped with your account" % k["KNo"])
    k["MappedTo"].append(c["ConsumerID"])
    return done("K No %s mapped successfully" % k["KNo"])


def m9_current_bill(p):
    k = conn(p.get("kno"))
    if not k:
        return refuse("Invalid K No")
    b = bills_of(k["KNo"])
    if not b:
        return refuse("No bill found for K No " + k["KNo"])
    item = account_fields(k)
    item.update({f: b[0][f] for f in ("BillNo", "BillMonth", "BillYear", "BillAmount", "PayableAmount", "DueDate",
                                       "TransactionID")})
    item["PaymentStatus"] = b[0]["BillStatus"]
    return done("Bill found", **item)


def m11_payments(p):
    k = conn(p.get("kno"))
    if not k:
        return refuse("Invalid K No")
    rows = []
    for x in sorted((x for x in DB["payments"] if x["KNo"] == k["KNo"]), key=lambda x: x["BillNo"], reverse=True):
        rows.append(dict(x, Kno=x["KNo"], AccountNo=k["BinderCode"] + "/" + k["AccountNo"],
                         ConsumerName=k["ConsumerName"], OfficeCode=k["OfficeCode"]))
        rows[-1].pop("KNo")
    return listing(rows, "No Receipt Found")


def m14_complaints(p):
    c = consumer(p.get("consumerid"))
    if not c:
        return refuse("Invalid Consumer")
    k = conn(p.get("kno"))
    rows = [x for x in DB["complaints"] if x["ConsumerID"] == c["ConsumerID"] and (not k or x["KNo"] == k["KNo"])]
    rows.sort(key=lambda x: (x["Date"], x["Time"]), reverse=True)
    return listing([complaint_item(x) for x in rows], "No Complaint Found")


def new_request(p, rtype, **fields):
    c, k = consumer(p.get("consumerid")), conn(p.get("kno"))
    if not c:
        return refuse("Invalid Consumer")
    if not k:
        return refuse("Invalid K No")
    for r in DB["requests"]:
        if r["KNo"] == k["KNo"] and r["Type"] == rtype and not r.get("RequestStatus"):
            return refuse("A %s request (No %s) is already pending for K No %s" % (TYPES[rtype], r["ID"], k["KNo"]))
    rid = next_id(DB["requests"], "ID", 70001)
    r = {"ID": rid, "Type": rtype, "KNo": k["KNo"], "ConsumerID": c["ConsumerID"], "Nature": TYPES[rtype],
         "TransactionID": p.get("transactionid", ""), "ReceivedOn": today(), "RequestStatus": "", "Reply": "",
         "RespondOn": ""}
    r.update({f: v for f, v in fields.items() if v is not None})
    if not r["Nature"]:
        r["Nature"] = TYPES[rtype]
    DB["requests"].append(r)
    return done("Your request for %s has been registered successfully with request number %s"
                % (TYPES[rtype], rid), RequestNo=rid)


def m16_bill_correction(p):
    if not p.get("remarks", "").strip():
        return refuse("Please enter remarks")
    photo = p.get("photo", "")
    return new_request(p, "1", Remarks=p["remarks"].strip(), PhotoBytes=str(len(photo)))


def m17_meter(p):
    return new_request(p, "2", Reason=p.get("reason", ""), Remarks=p.get("remarks", ""))


def m18_disconnect(p):
    return new_request(p, "3", Reason=p.get("reason", ""), Nature=p.get("nature", ""))


def m19_reconnect(p):
    return new_request(p, "4", IsReconnection=p.get("isreconnection", "0"))


def m20_load(p):
    try:
        if float(p.get("requiredload", "0")) <= 0:
            raise ValueError
    except ValueError:
        return refuse("Please enter a valid load")
    return new_request(p, "5", Nature=p.get("nature", ""), LoadOrCD=p.get("loadorcd", ""),
                       RequiredLoadCD=p.get("requiredload", ""), Remarks=p.get("remarks", ""),
                       SupplyPurpose=p.get("supplypurpose", ""))


def m21_name(p):
    name = (p.get("salutation", "") + " " + p.get("applicantname", "")).strip()
    if not p.get("applicantname", "").strip():
        return refuse("Please enter the applicant's name")
    return new_request(p, "6", ApplicantName=name, ApplicantType=p.get("applicanttype", ""),
                       Gender=p.get("gender", ""), FatherName=(p.get("co", "") + " " + p.get("coname", "")).strip(),
                       DateOfBirth=p.get("dob", ""), DocumentName=p.get("documentname", ""))


def m22_category(p):
    return new_request(p, "7", RequiredTariffCategory=p.get("tariffcategory", ""),
                       RequiredSubTariffCategory=p.get("tariffsubcategory", ""))


def change_password(who, p):
    old, new = p.get("oldpassword", ""), p.get("newpassword", "")
    if not who:
        return refuse("Invalid User")
    if who["Password"] != old:
        return refuse("Old Password is incorrect")
    if len(new) < 8 or new == old:
        return refuse("New Password is not valid")
    who["Password"] = new
    return done("Password changed successfully")


def m23_password(p):
    return change_password(consumer(p.get("contactid")) or consumer(p.get("consumerid")), p)


def m42_officer_password(p):
    return change_password(officer(p.get("contactid")), p)


def m24_bill_history(p):
    k = conn(p.get("kno"))
    if not k:
        return refuse("Invalid K No")
    pf = float(k["PowerFactor"])
    rows = [{"KNo": b["KNo"], "BillNo": b["BillNo"], "BillMonth": b["BillMonth"], "BillYear": b["BillYear"],
             "OfficeCode": k["OfficeCode"], "BillAmount": b["BillAmount"], "BillStatus": b["BillStatus"],
             "BillPeriod": b["BillPeriod"], "PreviousDueAmount": b["PreviousDueAmount"],
             "LatePaymentCharge": b["LatePaymentCharge"], "Consumption": b["Consumption"],
             "ConsumptionKVAH": str(round(int(b["Consumption"]) / pf)), "ConsumptionKVA": k["ContractDemand"],
             "HistoryID": b["HistoryID"]} for b in bills_of(k["KNo"])]
    return listing(rows, "No Bill Found")


def m25_consumption(p):
    k = conn(p.get("kno"))
    if not k:
        return refuse("Invalid K No")
    pf, rows = float(k["PowerFactor"]), []
    for year, units in sorted(DB["consumption"].get(k["KNo"], {}).items(), reverse=True):
        for m, u in reversed(list(enumerate(units, 1))):  # newest month first, as the billing system lists them
            rows.append({"KNo": k["KNo"], "BillingYear": year, "BilingMonth": str(m), "BilledKWH": str(u),
                         "BilledKVAH": str(round(u / pf))})
    return listing(rows)


def m26_news(p):
    return listing([{f: n.get(f, "") for f in NEWS_FIELDS} for n in DB["news"]], "No News Found")


def m27_notifications(p):
    if p.get("userid"):
        o = officer(p["userid"])
        key, who = "OfficerID", o and o["OfficerID"]
    else:
        c = consumer(p.get("consumerid"))
        key, who = "ConsumerID", c and c["ConsumerID"]
    if not who:
        return refuse("Invalid User")
    rows = [dict({f: n.get(f, "") for f in NEWS_FIELDS}, NewsType="Notification")
            for n in reversed(DB["notifications"]) if n.get(key) == who]
    return listing(rows, "No Notification Found")


def m30_requests(p):
    o = officer(p.get("userid"))
    if not o:
        return refuse("Invalid Officer")
    if p.get("type", "") not in TYPES:
        return refuse("Invalid Request Type")
    rows = sorted(officer_requests(o, p["type"]), key=lambda r: int(r["ID"]), reverse=True)
    return listing([request_item(r) for r in rows])


def m31_close(p):
    o = officer(p.get("userid"))
    if not o:
        return refuse("Invalid Officer")
    if o["UserType"] != "6":
        return refuse("You are not authorised to close requests")
    r = next((r for r in officer_requests(o) if r["ID"] == p.get("id", "").strip()), None)
    if not r:
        return refuse("Request not found")
    if r.get("RequestStatus"):
        return refuse("Request %s is already %s" % (r["ID"], r["RequestStatus"]))
    reply = p.get("response", "").strip()
    if not reply:
        return refuse("Please enter a reply")
    status = p.get("requeststatus", "closed").strip() or "closed"
    r.update(RequestStatus=status[:1].upper() + status[1:], Reply=reply, RespondOn=today(), ClosedBy=o["OfficerID"])
    notify(r.get("ConsumerID"), "Request closed", "Your %s request %s has been closed: %s"
           % (TYPES[r["Type"]], r["ID"], reply))
    return done("Request %s has been closed successfully" % r["ID"])


def m32_counts(p):
    o = officer(p.get("userid"))
    if not o:
        return refuse("Invalid Officer")
    rows = []
    for t, title in TYPE_TITLES.items():
        rs = officer_requests(o, t)
        closed = sum(1 for r in rs if r.get("RequestStatus"))
        rows.append({"RequestType": title, "TotalRequest": str(len(rs)), "Closed": str(closed),
                     "Pending": str(len(rs) - closed)})
    apps = officer_apps(o)
    pend = sum(1 for a in apps if a["ConnectionStatus"] == "Pending")
    rows.append({"RequestType": "New Connection", "TotalRequest": str(len(apps)),
                 "Closed": str(len(apps) - pend), "Pending": str(pend)})
    return ok(rows)


def m34_new_connection(p):
    c = consumer(p.get("consumerid"))
    if not c:
        return refuse("Invalid Consumer")
    k = conn(p.get("neighbourkno"))
    if not k:
        return refuse("Invalid neighbour K No")
    if not p.get("name", "").strip() or not valid_mobile(p.get("mobileno", "").strip()):
        return refuse("Please provide the applicant's name and a valid mobile number")
    aid = next_id(DB["applications"], "NewConnectionID", 5001)
    a = {"NewConnectionID": aid, "ConsumerID": c["ConsumerID"], "OfficeCode": k["OfficeCode"],
         "Name": p["name"].strip(), "CoName": p.get("coname", ""), "ConnectionHouseNo": p.get("connectionhouseno", ""),
         "ConnectionStreet": p.get("connectionstreet", ""), "ConnectionArea": p.get("connectionarea", ""),
         "ConnectionCity": p.get("connectioncity", ""), "ConnectionLandmark": p.get("connectionlandmark", ""),
         "ConnectionPinCode": p.get("connectionpincode", ""), "MobileNo": p["mobileno"].strip(),
         "EmailID": p.get("emailid", ""), "RequestType": p.get("requesttype", ""), "Category": p.get("category", ""),
         "Phase": p.get("phase", ""), "AppliedLoad": p.get("appliedload", ""), "NeighbourKNo": k["KNo"],
         "RequestDate": today(), "ConnectionStatus": "Pending", "RequestID": "", "Remarks": ""}
    DB["applications"].append(a)
    notify(c["ConsumerID"], "Application received", "Your new connection application %s has been received." % aid)
    return done("Your application for new connection has been submitted successfully. Application No: " + aid,
                NewConnectionID=aid)


def m35_forgot(p):
    c = consumer_by_mobile(p.get("mobileno"))
    if not c:
        return refuse("Mobile No is not registered")
    return done("Your password has been sent to your registered mobile number ******" + c["MobileNo"][-4:])


def app_item(a):
    return {f: a.get(f, "") for f in APP_FIELDS}


def officer_apps(o):
    return [a for a in DB["applications"] if a["OfficeCode"] in o["OfficeCodes"]]


def m36_officer_apps(p):
    o = officer(p.get("userid"))
    if not o:
        return refuse("Invalid Officer")
    rows = sorted(officer_apps(o), key=lambda a: int(a["NewConnectionID"]), reverse=True)
    return listing([app_item(a) for a in rows])


def m37_consumer_apps(p):
    c = consumer(p.get("consumerid"))
    if not c:
        return refuse("Invalid Consumer")
    rows = [a for a in DB["applications"] if a["ConsumerID"] == c["ConsumerID"]]
    return listing([app_item(a) for a in sorted(rows, key=lambda a: int(a["NewConnectionID"]), reverse=True)])


def m38_consumer_requests(p):
    c = consumer(p.get("consumerid"))
    if not c:
        return refuse("Invalid Consumer")
    rows = [r for r in DB["requests"] if r.get("ConsumerID") == c["ConsumerID"] and r["Type"] == p.get("type")]
    return listing([request_item(r) for r in sorted(rows, key=lambda r: int(r["ID"]), reverse=True)])


def m39_demand(p):
    no = p.get("requestno", "").strip().upper()
    d = DB["demands"].get(no)
    if not d or (p.get("consumerid") and d["ConsumerID"] != p["consumerid"].strip()):
        return refuse("Invalid Request No")
    return ok([dict(l, RequestNo=no, KNo=d["KNo"]) for l in d["Lines"]])


def officer_app(p):
    o = officer(p.get("contactid"))
    if not o:
        return None, None, refuse("Invalid Officer")
    a = next((a for a in officer_apps(o) if a["NewConnectionID"] == p.get("id", "").strip()), None)
    if not a:
        return o, None, refuse("Application not found")
    if a["ConnectionStatus"] == "Connection Released":
        return o, a, refuse("Connection is already released for application " + a["NewConnectionID"])
    return o, a, None


def m40_update_app(p):
    o, a, err = officer_app(p)
    if err:
        return err
    status = p.get("cstatus", "").strip()
    if not status:
        return refuse("Please select a status")
    if status == "Approved" and not p.get("requestid", "").strip():
        return refuse("Please enter request Id")
    a["ConnectionStatus"], a["Remarks"] = status, p.get("response", "").strip()
    if p.get("requestid", "").strip():
        a["RequestID"] = p["requestid"].strip()
    notify(a["ConsumerID"], "Application " + status, "Your new connection application %s is %s. %s"
           % (a["NewConnectionID"], status, a["Remarks"]))
    return done("Status of application %s updated to %s" % (a["NewConnectionID"], status))


def m41_release(p):
    o, a, err = officer_app(p)
    if err:
        return err
    released = p.get("releasestatus", "").strip() == "1"
    if released and a["ConnectionStatus"] != "Approved":
        return refuse("Application %s must be approved before release" % a["NewConnectionID"])
    a["ConnectionStatus"] = "Connection Released" if released else "Connection Not Released"
    a["Remarks"] = p.get("response", "").strip() or a["Remarks"]
    notify(a["ConsumerID"], a["ConnectionStatus"], "New connection application %s: %s. %s"
           % (a["NewConnectionID"], a["ConnectionStatus"], a["Remarks"]))
    return done("Application %s: %s" % (a["NewConnectionID"], a["ConnectionStatus"]))


def m48_otp(p):
    c = consumer(p.get("consumerid"))
    mobile = p.get("mobileno", "").strip()
    if not c:
        return refuse("Invalid Consumer")
    if not valid_mobile(mobile):
        return refuse("Please enter a valid mobile number")
    other = consumer_by_mobile(mobile)
    if other and other is not c:
        return refuse("Mobile No %s is already registered" % mobile)
    otp = OTPS[(c["ConsumerID"], mobile)] = "%06d" % random.randint(0, 999999)
    sys.stderr.write("SMS to %s: your OTP is %s\n" % (mobile, otp))  # no SMS gateway here: the log stands for it
    return done("OTP has been sent to mobile number " + mobile)


def m50_no_current(p):
    o = officer(p.get("userid"))
    if not o:
        return refuse("Invalid Officer")
    d1, d2 = parse_date(p.get("fromdate", "")), parse_date(p.get("todate", ""))
    if not d1 or not d2 or d1 > d2:
        return refuse("Invalid date range")
    rows = [c for c in DB["complaints"] if c["Category"] == "No Current" and d1 <= c["Date"] <= d2
            and (conn(c["KNo"]) or {}).get("OfficeCode") in o["OfficeCodes"]]
    rows.sort(key=lambda c: (c["Date"], c["Time"]), reverse=True)
    return listing([complaint_item(c) for c in rows])


METHODS = {1: m1_signin, 2: m2_register, 3: m3_register_nc, 4: m4_account, 5: m5_mapped, 6: m6_update_profile,
           7: m7_map, 9: m9_current_bill, 11: m11_payments, 14: m14_complaints, 16: m16_bill_correction,
           17: m17_meter, 18: m18_disconnect, 19: m19_reconnect, 20: m20_load, 21: m21_name, 22: m22_category,
           23: m23_password, 24: m24_bill_history, 25: m25_consumption, 26: m26_news, 27: m27_notifications,
           28: m28_officer_signin, 30: m30_requests, 31: m31_close, 32: m32_counts, 34: m34_new_connection,
           35: m35_forgot, 36: m36_officer_apps, 37: m37_consumer_apps, 38: m38_consumer_requests,
           39: m39_demand, 40: m40_update_app, 41: m41_release, 42: m42_officer_password, 48: m48_otp,
           50: m50_no_current}


# ---------------------------------------------------------------- documents and pages
def pdf(lines):
    """A minimal one-page PDF (Helvetica text lines) with a correct cross-reference table."""
    esc = lambda s: s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    text = "BT /F1 12 Tf 14 TL 56 780 Td " + " ".join("(%s) '" % esc(l) for l in lines) + " ET"
    text = text.encode("latin-1", "replace")
    objs = [b"<< /Type /Catalog /Pages 2 0 R >>",
            b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> "
            b"/Contents 5 0 R >>",
            b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            b"<< /Length %d >>\nstream\n" % len(text) + text + b"\nendstream"]
    out, offsets = bytearray(b"%PDF-1.4\n%\xe2\xe3\xcf\xd3\n"), []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n" % i + o + b"\nendobj\n"
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)
    out += b"".join(b"%010d 00000 n \n" % off for off in offsets)
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
    return bytes(out)


def png(rgb, w=64, h=32):
    """A solid-colour PNG picture."""
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    raw = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def bill_pdf_name(b):
    return "ViewBill_%s_%s.pdf" % (b["KNo"], b["TransactionID"])


def find_bill(kno, tid):
    return next((b for b in DB["bills"] if b["KNo"] == (kno or "").strip() and b["TransactionID"] == (tid or "").strip()), None)


def bill_lines(b):
    k = conn(b["KNo"])
    return ["Power Distribution - Electricity Bill", "", "K No: " + k["KNo"], "Name: " + k["ConsumerName"],
            "Address: %s, %s, %s, %s" % (k["HouseNo"], k["StreetName"], k["ConnectionArea"], k["CityName"]),
            "Account No: %s/%s" % (k["BinderCode"], k["AccountNo"]), "Bill No: " + b["BillNo"],
            "Bill Month: %s %s" % (b["BillMonth"], b["BillYear"]), "Bill Period: " + b["BillPeriod"],
            "Units Consumed: %s kWh" % b["Consumption"], "Bill Amount: Rs. " + b["BillAmount"],
            "Previous Due: Rs. " + b["PreviousDueAmount"], "Amount Payable: Rs. " + b["PayableAmount"],
            "Due Date: " + b["DueDate"], "Status: " + b["BillStatus"], "Transaction ID: " + b["TransactionID"]]


def page(title, body):
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body><h2>%s</h2>%s"
            "</body></html>" % (html.escape(title), html.escape(title), body)).encode("utf-8")


def para(*parts):
    return "".join("<p>%s</p>" % html.escape(x) for x in parts)


def consumer_page(p, title, with_reading):
    c = consumer(p.get("consumerid"))
    if not c:
        return 404, page(title, para("Consumer not found."))
    body = para("Consumer: %s (ID %s)" % (c["Name"], c["ConsumerID"]), "Mobile: " + c["MobileNo"])
    ks = [k for k in DB["connections"] if c["ConsumerID"] in k["MappedTo"]]
    if not ks:
        body += para("No K No is mapped with this account.")
    for k in ks:
        line = ["K No %s - %s, %s, %s" % (k["KNo"], k["HouseNo"], k["StreetName"], k["CityName"])]
        if with_reading:
            years = DB["consumption"].get(k["KNo"], {})
            if years:
                y = max(years, key=int)
                m = len(years[y])
                line.append("Meter %s - latest reading: %s %s, %s kWh" % (k["MeterNo"], MONTHS[m - 1], y, years[y][-1]))
            else:
                line.append("Meter %s - no reading available" % k["MeterNo"])
        if not with_reading:
            line += ["%s complaint %s (%s) of %s: %s" % (x["Category"], x["RequestID"], x["ComplaintID"],
                     x["Date"].strftime("%d/%m/%Y"), x["ComplaintStatus"]) for x in DB["complaints"] if x["KNo"] == k["KNo"]]
        body += para(*line)
    if not with_reading and ks:
        body += ("<form method='post' action='mobregistercomplaint.aspx?consumerid=%s'><p>K No <select name='kno'>%s"
                 "</select></p><p>Category <select name='category'>%s</select></p><p><input type='submit' value='Register'>"
                 "</p></form>" % (html.escape(c["ConsumerID"]), options(k["KNo"] for k in ks), options(CATEGORIES)))
    return 200, page(title, body)


def options(values):
    return "".join("<option>%s</option>" % html.escape(v) for v in values)


def register_complaint(p):
    """The complaint page's form: a new Pending complaint of the consumer's K No, answered with its docket number."""
    c, k = consumer(p.get("consumerid")), conn(p.get("kno"))
    if not c or not k or c["ConsumerID"] not in k["MappedTo"] or p.get("category") not in CATEGORIES:
        return 400, page("Register Complaint", para("Please choose one of your K Nos and a category."))
    now = datetime.datetime.now()
    cid = next_id(DB["complaints"], "ComplaintID", 401)
    docket = "DKT" + now.strftime("%y%m") + cid
    DB["complaints"].append({"ComplaintID": cid, "RequestID": docket, "KNo": k["KNo"], "ConsumerID": c["ConsumerID"],
                             "Category": p["category"], "ComplaintStatus": "Pending", "Date": now.date(),
                             "Time": now.strftime("%H:%M")})
    return 200, page("Register Complaint", para("Your %s complaint for K No %s has been registered with docket number %s."
                                                % (p["category"], k["KNo"], docket)))


def payment_page(p):
    c, k = consumer(p.get("consumerid")), conn(p.get("kno"))
    b = find_bill(p.get("kno"), p.get("transactionid"))
    body = para("Consumer: " + ("%s (ID %s)" % (c["Name"], c["ConsumerID"]) if c else "unknown (%s)" % p.get("consumerid", "")),
                "K No: %s%s" % (p.get("kno", ""), " - " + k["ConsumerName"] if k else " (unknown K No)"),
                "Transaction ID: " + p.get("transactionid", ""))
    if b:
        body += para("Bill No %s for %s %s, amount payable Rs. %s, due %s (%s)"
                     % (b["BillNo"], b["BillMonth"], b["BillYear"], b["PayableAmount"], b["DueDate"], b["BillStatus"]))
    body += para("Payments cannot be made here: this is a stand-in for the payment gateway. No payment has been recorded.")
    return 200, page("Payment Gateway", body)


# ---------------------------------------------------------------- HTTP
def form_params(handler):
    q = {k.lower(): v[-1] for k, v in parse_qs(urlsplit(handler.path).query, keep_blank_values=True).items()}
    if handler.command != "POST":
        return q
    body = handler.rfile.read(int(handler.headers.get("Content-Length") or 0))
    ctype = handler.headers.get("Content-Type", "")
    if ctype.lower().startswith("multipart/form-data"):
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            if name:
                data = part.get_payload(decode=True) or b""
                q[name.lower()] = data.decode("utf-8", "replace") if part.get_filename() is None else data
    else:
        q.update({k.lower(): v[-1] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()})
    return q


class Handler(BaseHTTPRequestHandler):
    server_version = "StubBackEnd/1.0"

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def do_GET(self):
        try:
            self.route()
        except Exception as e:  # a broken request must not take the answer away silently
            sys.stderr.write("error: %r\n" % e)
            self.send(500, json.dumps(refuse("Server Error: %s" % e)).encode("utf-8"), "application/json; charset=utf-8")

    def route(self):
        path = urlsplit(self.path).path
        low = path.lower()
        p = form_params(self)
        with LOCK:
            if low == "/mobilelistener.aspx":
                try:
                    fn = METHODS.get(int(p.get("method", "")))
                except ValueError:
                    fn = None
                if isinstance(p.get("photo"), bytes):  # a photo sent as a file part
                    p["photo"] = p["photo"].decode("latin-1")
                ans = fn(p) if fn else refuse("Invalid method")
                return self.send(200, json.dumps(ans).encode("utf-8"), "application/json; charset=utf-8")
            if low == "/mobviewbillpdf.aspx":
                b = find_bill(p.get("downloadaccount"), p.get("transactionid"))
                text = bill_pdf_name(b) if b else "No bill found for this K No and Transaction ID"
                return self.send(200, text.encode("utf-8"), "text/plain; charset=utf-8")
            if low.startswith("/viewbill_") and low.endswith(".pdf"):
                b = next((b for b in DB["bills"] if "/" + bill_pdf_name(b) == path), None)
                if b:
                    return self.send(200, pdf(bill_lines(b)), "application/pdf")
            if low.startswith("/news/"):
                n = next((n for n in DB["news"] if low in ("/news/%s.pdf" % n["ID"], "/news/%s.png" % n["ID"])), None)
                if n and low.endswith(".pdf"):
                    return self.send(200, pdf([n["Title"], n["BinderAcNo"], ""] + n.get("Text", [])), "application/pdf")
                if n:
                    h = zlib.crc32(n["Title"].encode())
                    return self.send(200, png((h & 0x7f, (h >> 8) & 0x7f, 0x60 + ((h >> 16) & 0x7f))), "image/png")
            pages = {"/mobmakepayment.aspx": lambda: payment_page(p),
                     "/mobregistercomplaint.aspx": lambda: register_complaint(p) if self.command == "POST"
                     else consumer_page(p, "Register Complaint", False),
                     "/mobsmartmeter.aspx": lambda: consumer_page(p, "Smart Meter", True)}
            if low in pages:
                code, body = pages[low]()
                return self.send(code, body, "text/html; charset=utf-8")
        self.send(404, page("Not Found", para(path)), "text/html; charset=utf-8")

    do_POST = do_GET
    do_HEAD = do_GET

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s %s\n" % (time.strftime("%H:%M:%S"), self.headers.get("Host", "-") if hasattr(self, "headers") else "-", fmt % args))


class TLSServer(ThreadingHTTPServer):
    daemon_threads = True

    def __init__(self, addr, handler, ctx):
        super().__init__(addr, handler)
        self.ctx = ctx

    def finish_request(self, request, client_address):  # handshake in the request's own thread
        try:
            request = self.ctx.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError) as e:
            if not isinstance(e, (ssl.SSLEOFError, ConnectionError)):  # port probes just close
                sys.stderr.write("TLS handshake failed: %s\n" % e)
            return
        super().finish_request(request, client_address)


def watch(pid):
    def alive():
        try:
            os.kill(pid, 0)
        except ProcessLookupError:
            return False
        except PermissionError:
            return True
        try:
            with open("/proc/%d/stat" % pid) as f:
                return f.read().rsplit(")", 1)[1].split()[0] != "Z"
        except OSError:
            return True
    while alive():
        time.sleep(0.5)
    sys.stderr.write("watched process %d ended; stopping\n" % pid)
    os._exit(0)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--watch-pid", type=int)
    ap.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    ap.add_argument("--cert-dir", default=os.path.join(HERE, "..", "..", "target", "stub-server"))
    ap.add_argument("--pid-file")
    ap.add_argument("--http-port", type=int, default=80)
    ap.add_argument("--https-port", type=int, default=443)
    a = ap.parse_args()
    DB.update(load(a.seed))
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(a.cert_dir, "cert.pem"), os.path.join(a.cert_dir, "key.pem"))
    ThreadingHTTPServer.daemon_threads = True
    servers = [ThreadingHTTPServer(("127.0.0.1", a.http_port), Handler), TLSServer(("127.0.0.1", a.https_port), Handler, ctx)]
    if a.pid_file:
        with open(a.pid_file, "w") as f:
            f.write("%d\n" % os.getpid())
    if a.watch_pid:
        threading.Thread(target=watch, args=(a.watch_pid,), daemon=True).start()
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    sys.stderr.write("stub back end on 127.0.0.1:%d (http) and :%d (https), pid %d\n" % (a.http_port, a.https_port, os.getpid()))
    try:
        while True:
            time.sleep(3600)
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
