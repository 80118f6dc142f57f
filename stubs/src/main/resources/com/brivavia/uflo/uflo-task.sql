create table if not exists uflo_task (id_ bigint primary key, process_id_ bigint, assignee_ varchar(60));
create table if not exists uflo_task_participator (task_id_ bigint, user_ varchar(60));
