-- The tables and columns of the workflow module that its upgrade and deploy services read or write,
-- with the preset rows they need. Strings default to ' ' and flags are char(1) '0'/'1'.

create table if not exists t_wf_model (
    fid bigint not null primary key,
    fnumber varchar(100) default ' ' not null,
    fname varchar(255) default ' ' not null,
    fdescription varchar(255) default ' ' not null,
    forgunitid bigint default 0 not null,
    fentrabill varchar(100) default ' ' not null,
    fcategory bigint default 0 not null,
    fversion varchar(50) default ' ' not null,
    foperation varchar(100) default ' ' not null,
    ftype varchar(50) default ' ' not null,
    fcreatorid bigint default 0 not null,
    fmodifierid bigint default 0 not null,
    fcreatedate timestamp,
    fparentprocid bigint default 0 not null,
    fmodifydate timestamp,
    fentrabillid varchar(36) default ' ' not null,
    fpngid bigint default 0 not null,
    fdeploymentid bigint default 0 not null,
    fbpmnxmlid bigint default 0 not null,
    fgraphid bigint default 0 not null,
    fpublish char(1) default '0' not null,
    fdiscard char(1) default '0' not null,
    fbusinessid varchar(100) default ' ' not null,
    forgviewid varchar(36) default ' ' not null,
    ftemplateid bigint default 0 not null,
    ftemplatenumber varchar(100) default ' ' not null,
    ftemplateversion bigint default 0 not null,
    fallowmodification char(1) default '0' not null,
    fprimarysubprocess varchar(100) default ' ' not null,
    fapplicationid varchar(36) default ' ' not null,
    fpreset char(1) default '0' not null
);

create table if not exists t_wf_model_l (
    fpkid varchar(36) not null primary key,
    fid bigint not null,
    flocaleid varchar(10) default ' ' not null,
    fname varchar(255) default ' ',
    fdescription varchar(255) default ' '
);

create table if not exists t_wf_procdef (
    fid bigint not null primary key,
    fentrabillid varchar(36) default ' ' not null,
    fapplicationid varchar(36) default ' ' not null
);

create table if not exists t_wf_proctpl (
    fid bigint not null primary key,
    fcreatedate timestamp,
    fmodifydate timestamp,
    fmodifierid bigint default 0 not null,
    fcreatorid bigint default 0 not null,
    flevel bigint default 0 not null,
    fresourceid bigint default 0 not null,
    fpublish char(1) default '0' not null,
    fidentification varchar(100) default ' ' not null,
    fname varchar(255) default ' ' not null,
    fnumber varchar(100) default ' ' not null,
    fcategoryid bigint default 0 not null,
    forgid bigint default 0 not null,
    fentitynumber varchar(100) default ' ' not null,
    fparentid bigint default 0 not null,
    fdescription varchar(255) default ' ' not null,
    fpreset char(1) default '0' not null,
    fprocesstype varchar(50) default ' ' not null,
    fcopyfrom bigint default 0 not null,
    fstatus varchar(50) default ' ' not null,
    fparentversion bigint default 0 not null,
    fbizapp varchar(36) default ' ' not null
);

create table if not exists t_wf_proctpl_l (
    fpkid varchar(36) not null primary key,
    fid bigint not null,
    flocaleid varchar(10) default ' ' not null,
    fname varchar(255) default ' ',
    fdescription varchar(255) default ' '
);

create table if not exists t_wf_gebytearray (
    fid bigint not null primary key,
    fcontent clob,
    fgenerated char(1) default '0' not null,
    fname varchar(255) default ' ' not null,
    fdeploymentid bigint default 0 not null,
    fcurrentlanguage varchar(10) default ' ' not null
);

create table if not exists t_wf_gebytearray_l (
    fpkid varchar(36) not null primary key,
    fid bigint not null,
    flocaleid varchar(10) default ' ' not null,
    fcontent clob
);

create table if not exists t_wf_proccate (
    fid bigint not null primary key,
    fnumber varchar(100) default ' ' not null,
    fname varchar(255) default ' ' not null,
    fdescription varchar(255) default ' ' not null,
    fisleaf char(1) default '0' not null,
    fcreatedate timestamp,
    fmodifydate timestamp,
    fparentid bigint default 0 not null,
    fcreater bigint default 0 not null,
    fmodifier bigint default 0 not null,
    fprocesstype varchar(50) default ' ' not null,
    fapplicationid varchar(36) default ' ' not null
);

create table if not exists t_wf_proccate_l (
    fpkid varchar(36) not null primary key,
    fid bigint not null,
    flocaleid varchar(10) default ' ' not null,
    fname varchar(255) default ' ',
    fdescription varchar(255) default ' '
);

create table if not exists t_wf_proctplcategory (
    fid bigint not null primary key,
    fnumber varchar(100) default ' ' not null,
    fname varchar(255) default ' ' not null,
    fcreatedate timestamp,
    fmodifydate timestamp,
    fparentid bigint default 0 not null,
    fcreatorid bigint default 0 not null,
    fmodifierid bigint default 0 not null,
    fprocesstype varchar(50) default ' ' not null,
    fapplicationid varchar(36) default ' ' not null
);

create table if not exists t_wf_proctplcategory_l (
    fpkid varchar(36) not null primary key,
    fid bigint not null,
    flocaleid varchar(10) default ' ' not null,
    fname varchar(255) default ' '
);

create table if not exists t_wf_deploysql (
    fid bigint not null primary key,
    ffilename varchar(255) default ' ' not null,
    ffilecontent clob,
    fissuccess char(1) default '0' not null,
    fexecutiontime timestamp,
    ferrorinfo clob
);

create table if not exists t_wf_deploysqldetail (
    fentryid bigint not null primary key,
    fid bigint not null,
    fseq int default 0 not null,
    fcontent clob
);

-- The repair task that makes up later for a preset template whose import failed.
create table if not exists t_wf_repairtask (
    fid bigint not null primary key,
    fstate varchar(50) default ' ' not null
);

insert into t_wf_repairtask (fid) select 1726229702563083264
    where not exists (select 1 from t_wf_repairtask where fid = 1726229702563083264);

create table if not exists t_msg_type (
    fid bigint not null primary key,
    fnumber varchar(50) default ' ' not null,
    fname varchar(100) default ' ' not null,
    fcategory varchar(50) default ' ' not null,
    fchannels varchar(255) default ' ' not null,
    fmodifydate timestamp,
    fcreatedate timestamp,
    fchannelname varchar(255) default ' ' not null,
    fispreinsdata char(1) default '0' not null,
    fdesc varchar(500) default ' ' not null
);

create table if not exists t_msg_type_l (
    fpkid varchar(36) not null primary key,
    fid bigint not null,
    flocaleid varchar(10) default ' ' not null,
    fname varchar(100) default ' ',
    fchannelname varchar(255) default ' ',
    fdesc varchar(500) default ' '
);

-- The "message" type: the circulate type copies its channels.
merge into t_msg_type (fid, fnumber, fname, fcategory, fchannels, fmodifydate, fcreatedate, fchannelname, fispreinsdata, fdesc)
    key (fid) values (1000000000000000001, 'message', '消息', 'message', 'msgcenter,email,sms',
    timestamp '2024-01-01 00:00:00', timestamp '2024-01-01 00:00:00', '消息中心,邮件,短信', '1', '流程消息');
merge into t_msg_type_l (fpkid, fid, flocaleid, fname, fchannelname, fdesc)
    key (fpkid) values ('1000000000000000001', 1000000000000000001, 'zh_CN', '消息', '消息中心,邮件,短信', '流程消息');
